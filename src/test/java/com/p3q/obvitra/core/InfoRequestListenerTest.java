package com.p3q.obvitra.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.net.HttpStatus;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class InfoRequestListenerTest {
	static HttpResponse response(int status) {
		HttpResponse response = mock(HttpResponse.class);
		when(response.getStatus()).thenReturn(new HttpStatus(status));
		return response;
	}

	@Test
	void only2xxCountsAsLoaded() {
		InfoRequestListener listener = new InfoRequestListener();
		listener.handleHttpResponse(response(299));
		assertTrue(Settings.infoLoaded);
		listener.handleHttpResponse(response(300));
		assertFalse(Settings.infoLoaded);
		Settings.infoLoaded = true;
		listener.failed(new Exception("down"));
		assertFalse(Settings.infoLoaded);
	}
}
