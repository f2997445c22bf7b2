/*
 * Feeds mocked replies to GameInfoListener and GameStatListener. It checks through a mocked
 * logger, Stats.now and screen.bannerLink that only 2xx statuses take effect.
 */
package com.obvitra.game;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.p3q.obvitra.core.Stats;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class HttpListenersTest {
	ApplicationLogger logger = mock(ApplicationLogger.class);
	GameScreen screen = new GameScreen();

	@BeforeEach
	void setUp() {
		Headless.start();
		Gdx.app.setApplicationLogger(logger);
		Stats.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Stats.calendar = Calendar.getInstance();
		// Cleared so the test can see whether a reply sets the server date.
		Stats.now = null;
	}

	@Test
	void gameInfoTakesTheServerDateAndLinkOnlyOn2xx() throws Exception {
		// A 503 is logged with its status and leaves both the date and the link unset.
		new GameInfoListener(screen).handleHttpResponse(Headless.response(503, "x|y|2020-01-01"));
		verify(logger).log("GameInfo", "Game Info Online Error 503");
		assertNull(Stats.now);
		assertNull(screen.bannerLink);

		// The body has three |-separated fields: banner name, link and date. A name containing
		// "../" is logged as invalid, while the link and date are still taken.
		new GameInfoListener(screen).handleHttpResponse(Headless.response(200, "../up|http://link.example|2020-01-02"));
		assertEquals(Stats.dateFormat.parse("2020-01-02"), Stats.now);
		assertEquals("http://link.example", screen.bannerLink);
		verify(logger).log("GameInfo", "Invalid banner name ../up");
	}

	@Test
	void gameStatLogsSuccessOn2xxAndTheErrorOtherwise() {
		// Any 2xx, here a 204 with an empty body, counts as success.
		new GameStatListener(screen).handleHttpResponse(Headless.response(204, ""));
		verify(logger).log("GameInfo", "Game Stat Success");
		new GameStatListener(screen).handleHttpResponse(Headless.response(500, ""));
		verify(logger).log("GameInfo", "Game Stat Online Error 500");
	}
}
