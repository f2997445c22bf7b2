/*
 * Drives GameScreen frame by frame on the headless backend. Taps come from Headless.tap and button
 * presses from stubbed Gdx.input. The tests check swinging, flinging, catching, scoring, the end
 * of a round, saved stats and the buttons. Preferences are wiped before each show(), so every test
 * starts as a first launch.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Base64Coder;
import com.p3q.obvitra.core.Counter;
import com.p3q.obvitra.core.MessageOverlay;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Sounds;
import com.p3q.obvitra.core.Stats;
import com.p3q.obvitra.entities.GameLevel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class GameScreenTest {
	GameScreen screen = new GameScreen();

	@BeforeEach
	void setUp() {
		Headless.start();
		// Clearing and flushing the preferences makes show() count one play and save today's date.
		Gdx.app.getPreferences("obvitra").clear();
		Gdx.app.getPreferences("obvitra").flush();
		screen.show();
	}

	/**
	 * Each frame lasts 1/60 s, and the tap flag is cleared after every frame so a tap lasts
	 * exactly one frame.
	 */
	void frames(int count) {
		for (int i = 0; i < count; i++) {
			screen.render(1 / 60f);
			Headless.tap = false;
		}
	}

	@Test
	void startShowsTheHelpWhichATapFadesThenTheRopeSwings() {
		assertEquals(GameScreen.ROPES, Settings.maxStage);
		assertTrue(MessageOverlay.isVisible());
		assertEquals(0, MessageOverlay.messageType);
		assertEquals(1, Stats.plays);
		// While the help message is up, the tap only fades it, so the rope keeps swinging for the
		// 30 frames.
		Headless.tap = true;
		frames(30);
		assertFalse(MessageOverlay.isVisible());
		assertEquals(1, MessageOverlay.messageAlpha);
		GameLevel rope = screen.levels.first();
		assertSame(rope, Settings.currentLevel);
		// Thirty frames are 0.5 s, so the expected angle is 60 · sin(1.25) ≈ 56.9 degrees.
		assertEquals(GameScreen.SWING_DEGREES * (float) Math.sin(30 / 60f * GameScreen.SWING_SPEED), rope.inputX, 1e-3f);
		assertEquals(rope.position.x + rope.ropeOffset.x, screen.player.position.x, 1e-4f);
		assertEquals(rope.position.y + rope.ropeOffset.y, screen.player.position.y, 1e-4f);
	}

	@Test
	void aTapAtTheSwingsLowPointReachesTheNextRopeThenAFallEndsTheRound() {
		MessageOverlay.hide();
		// One plain frame first, then the tapped frame flings the pig with its last on-rope
		// motion, which scores 50.
		frames(1);
		Headless.tap = true;
		frames(1);
		assertNull(Settings.currentLevel);
		assertEquals(50, Counter.value);
		// After 1.5 s of flight the second rope is caught, one hit is counted, the label is active
		// and the camera has moved to about x 692.
		frames(90);
		assertSame(screen.levels.get(1), Settings.currentLevel);
		assertEquals(1, Stats.hits);
		assertTrue(screen.label.active);
		assertEquals(692, screen.camera.position.x, 1);

		Headless.tap = true;
		// The second fling falls short, so the round ends, the best score 110 is stored Base64
		// under key "1", and the stat request carries score 110 and plays 1.
		frames(400);
		assertTrue(screen.roundOver);
		assertEquals(0, Settings.maxSpeed);
		assertEquals(1, MessageOverlay.messageType);
		assertEquals("110", Base64Coder.decodeString(Gdx.app.getPreferences("obvitra").getString("1")));
		verify(Gdx.net).sendHttpRequest(argThat((HttpRequest request) -> request.getUrl().contains("stat.php?score=110&plays=1")),
				any(GameStatListener.class));

		// A fresh show() reads the stored best of 110 and counts a second play.
		GameScreen next = new GameScreen();
		next.show();
		assertEquals(110, Stats.score);
		assertEquals(2, Stats.plays);
	}

	void press(PressButton button) {
		when(Gdx.input.isTouched()).thenReturn(true);
		when(Gdx.input.getX()).thenReturn((int) button.posX);
		// Flips the button's y into top-down input coordinates for the 600 px screen.
		when(Gdx.input.getY()).thenReturn(600 - (int) button.posY);
	}

	@Test
	void afterTheRoundTheButtonsToggleTheSoundWithAClickAndRestart() {
		Sounds.sfxClick = mock(Sound.class);
		MessageOverlay.hide();
		screen.endRound();
		// The test expects the held press to turn the sound off in the first frame and back on
		// within the next 30, with one click played.
		press(screen.soundButton);
		frames(1);
		assertFalse(Sounds.soundEnabled);
		frames(30);
		assertTrue(Sounds.soundEnabled);
		verify(Sounds.sfxClick).play();
		press(screen.restartButton);
		frames(30);
		assertFalse(screen.roundOver);
		assertSame(screen.levels.first(), Settings.currentLevel);
		// restart() brings back the default maxSpeed of 2 and hangs the pig on the first rope
		// again.
		assertEquals(2, Settings.maxSpeed);
	}

	@Test
	void catchingTheLastRopeWinsOnceTheCameraArrives() {
		MessageOverlay.hide();
		// Starts one rope before the last, so the next catch solves the last rope, which pauses;
		// the camera's arrival then ends the round with message type 4.
		Settings.currentLevel = screen.levels.get(GameScreen.ROPES - 2);
		Settings.nextLevel = Settings.currentLevel.next;
		frames(1);
		Headless.tap = true;
		frames(90);
		assertTrue(Settings.paused);
		assertTrue(screen.roundOver);
		assertEquals(4, MessageOverlay.messageType);
	}
}
