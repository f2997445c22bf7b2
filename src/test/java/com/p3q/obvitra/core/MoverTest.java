/*
 * Moves the camera from the origin to (100, 50) with a 0.6 s duration. It checks the eased
 * position, the exact landing point and that the callback runs exactly once.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.obvitra.game.GameScreen;
import com.obvitra.game.Headless;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MoverTest {
	@Test
	void easesAlongASineLandsOnTheTargetAndCallsBackOnce() throws Exception {
		Headless.start();
		OrthographicCamera camera = new OrthographicCamera();
		Settings.moveDuration = 0.6f;
		Sounds.soundEnabled = false;
		Mover.init(camera, new GameScreen());
		// The callback is swapped for toggleSound, so each call shows up as a flip of
		// soundEnabled.
		Mover.callback = GameScreen.class.getMethod("toggleSound");
		Mover.moveTo(new Vector2(100, 50));

		Mover.update(0.3f);
		assertEquals(0, camera.position.x, 1e-4f);
		Mover.update(0.3f);
		// 70.68 is 100 · sin(π/4), and y moves in the same proportion to 35.34.
		assertEquals(70.68f, camera.position.x, 0.01f);
		assertEquals(35.34f, camera.position.y, 0.01f);
		Mover.update(0.1f);
		assertFalse(Sounds.soundEnabled);
		Mover.update(0.1f);
		assertEquals(100, camera.position.x);
		assertEquals(50, camera.position.y);
		assertTrue(Sounds.soundEnabled);
		Mover.update(0.1f);
		// A further update after arrival must not call back again.
		assertTrue(Sounds.soundEnabled);
	}
}
