/*
 * Checks that Stats stores score, plays and date Base64-encoded under keys "1", "2" and "7", and
 * when isNewDay reports a new day. It uses its own preferences file so the game's stored values
 * are untouched.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.obvitra.game.Headless;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatsTest {
	@BeforeEach
	void setUp() {
		Headless.start();
		Stats.prefs = Gdx.app.getPreferences("obvitra-stats-test");
		Stats.prefs.clear();
		Stats.calendar = Calendar.getInstance();
		Stats.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Stats.now = null;
	}

	@Test
	void savesScorePlaysAndDateUnderTheirKeys() {
		Stats.saveScore(1234);
		Stats.plays = 4;
		Stats.incrementPlays();
		// Plays go from 4 to 5, and the date saved is today's, as formatted by the same calendar
		// and format.
		Stats.saveDate();
		String today = Stats.dateFormat.format(Stats.calendar.getTime());
		assertEquals("1234", Base64Coder.decodeString(Stats.prefs.getString("1")));
		assertEquals("5", Base64Coder.decodeString(Stats.prefs.getString("2")));
		assertEquals(today, Base64Coder.decodeString(Stats.prefs.getString("7")));
	}

	@Test
	void newDayOnlyAfterTheStoredDate() {
		// An earlier date counts as a new day, today does not, and a missing date does not either.
		Stats.lastDate = "2000-01-01";
		assertTrue(Stats.isNewDay());
		Stats.lastDate = Stats.dateFormat.format(Stats.calendar.getTime());
		assertFalse(Stats.isNewDay());
		Stats.lastDate = null;
		assertFalse(Stats.isNewDay());
	}
}
