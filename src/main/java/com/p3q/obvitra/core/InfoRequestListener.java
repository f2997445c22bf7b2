/*
 * Records in Settings.infoLoaded whether an HTTP request succeeded: true only for a 2xx status
 * code, false for any other status, a failure or a cancellation.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;

final class InfoRequestListener implements HttpResponseListener {

	@Override
	public final void handleHttpResponse(HttpResponse httpResponse) {
		HttpStatus status = httpResponse.getStatus();
		int responseCode = status.getStatusCode();
		// 200 counts as success and 300 does not, so 204 gives true and 304 false.
		if (responseCode >= 200 && responseCode < 300) {
			Settings.infoLoaded = true;
		} else {
			Settings.infoLoaded = false;
		}
	}

	@Override
	public final void failed(Throwable t) {
		Settings.infoLoaded = false;
	}

	@Override
	public final void cancelled() {
		Settings.infoLoaded = false;
	}
}
