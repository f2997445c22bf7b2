/*
 * Checks the status boundary: 299 marks the info as loaded, 300 clears it, and a failed request
 * clears it too.
 */
package com.p3q.obvitra.core;

import com.obvitra.game.Headless;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InfoRequestListenerTest {
	@Test
	void only2xxCountsAsLoaded() {
		InfoRequestListener listener = new InfoRequestListener();
		listener.handleHttpResponse(Headless.response(299, ""));
		assertTrue(Settings.infoLoaded);
		listener.handleHttpResponse(Headless.response(300, ""));
		assertFalse(Settings.infoLoaded);
		Settings.infoLoaded = true;
		listener.failed(new Exception("down"));
		assertFalse(Settings.infoLoaded);
	}
}
