package com.p3q.obvitra.core;

import com.badlogic.gdx.s;
import com.badlogic.gdx.t;

final class InfoRequestListener implements t {

	/**
	 * Any 2xx status counts as loaded; other codes and failures clear the flag.
	 */
	@Override
	public final void a(s httpResponse) {
		com.badlogic.gdx.d.a_2 status = httpResponse.b();
		int responseCode = status.a;
		if (responseCode >= 200 && responseCode < 300) {
			Settings.infoLoaded = true;
		} else {
			Settings.infoLoaded = false;
		}
	}

	@Override
	public final void a(Throwable t) {
		Settings.infoLoaded = false;
	}
}
