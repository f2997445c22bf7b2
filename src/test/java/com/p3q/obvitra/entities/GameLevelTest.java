/*
 * Exercises rope geometry, swing-angle branches, flinging and camera aiming on two linked ropes.
 * The setup uses 60 px per unit and an 800x600 camera centred at (400, 300).
 */
package com.p3q.obvitra.entities;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.obvitra.game.Headless;
import com.p3q.obvitra.core.Counter;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Theme;
import com.p3q.obvitra.core.ViewState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GameLevelTest {
	Player player;
	GameLevel first, last;

	@BeforeEach
	void setUp() {
		Headless.start();
		Settings.resetDefaults();
		Theme.pixelsPerUnit = 60;
		Theme.scale = 10;
		Theme.originY = 800 / 60f;
		ViewState.camera = new OrthographicCamera(800, 600);
		ViewState.camera.position.set(400, 300, 0);
		player = new Player(null, new World(new Vector2(0, -2), true));
		first = new GameLevel(null, null, player, 3, 10, 0);
		// The second rope takes the first as its link, which makes it the last rope here.
		last = new GameLevel(null, first, player, 4, -0.4f, 1);
	}

	@Test
	void ropeOffsetFollowsTheInputAngle() {
		// At 30 degrees the offset is 2 · (sin 30°, -cos 30°) = (1, -1.732), so this rope is 2
		// units long.
		first.setInput(30, 0.5f);
		assertEquals(1f, first.ropeOffset.x, 1e-4f);
		assertEquals(-1.7320508f, first.ropeOffset.y, 1e-4f);
		assertEquals(1.035f, first.ropeOffsetMax.x, 1e-4f);
	}

	@Test
	void computeAngleBranches() {
		first.setInput(0, 0.5f);
		first.computeAngle();
		assertEquals(0.5f, first.angle);
		assertFalse(first.hanging);

		// Each setInput and computeAngle pair lands in a different branch: 0 degrees is not
		// hanging; 90 degrees hangs with direction -1; -40 degrees twice gives 2 - 1/3 first and
		// then 1/3 while hanging.
		first.setInput(90, 0.5f);
		first.computeAngle();
		assertEquals(0f, first.angle);
		assertTrue(first.hanging);
		assertEquals(-1, first.swingDirection);

		first.setInput(-40, 0.5f);
		first.computeAngle();
		assertEquals(2f - 1f / 3f, first.angle, 1e-4f);
		assertFalse(first.hanging);
		assertEquals(1, first.swingDirection);

		first.setInput(-40, 0.5f);
		first.computeAngle();
		assertEquals(1f / 3f, first.angle, 1e-4f);
		assertTrue(first.hanging);
	}

	@Test
	void pullPlayerClampsTheFlingAndScores() {
		Counter.setValue(0);
		first.setInput(0, 0.5f);
		player.position.set(5, 8);
		// The frame's displacement is (0.2, -0.02) over 1/60 s. y becomes -1.2 per second, while x
		// is held to 0.095 per frame, which is 5.7 per second.
		first.anchorPoint = new Vector2(4.8f, 8.02f);
		first.mass = 0.056f / 60;
		first.pullPlayer();
		assertEquals(0.095f * 60, player.body.getLinearVelocity().x, 1e-3f);
		assertEquals(-0.02f * 60, player.body.getLinearVelocity().y, 1e-3f);
		assertEquals(50, Counter.value);

		last.setInput(0, 0.5f);
		// With friction 10 and mass 1 on the last rope, the fling adds only 1 point, giving 51.
		last.friction = 10;
		last.anchorPoint = new Vector2(4.8f, 8.02f);
		last.mass = 1;
		last.pullPlayer();
		assertEquals(51, Counter.value);
	}

	@Test
	void solveAimsTheCameraAndPausesAtTheLastRope() {
		first.solve();
		assertEquals(300, ViewState.cameraTarget.x, 1e-3f);
		assertEquals(300, ViewState.cameraTarget.y, 1e-3f);
		assertTrue(ViewState.active);
		assertFalse(Settings.paused);

		// With the camera higher, the target y becomes (10 - 0.4 · 0.35 - 2) · 60 ≈ 471.6.
		ViewState.camera.position.y = 600;
		first.solve();
		assertEquals((10 - 0.4f * 0.35f - 2) * 60, ViewState.cameraTarget.y, 1e-2f);

		// Solving the last rope aims at (420, 480) and sets Settings.paused.
		last.solve();
		assertEquals(420, ViewState.cameraTarget.x, 1e-3f);
		assertEquals(8 * 60, ViewState.cameraTarget.y, 1e-2f);
		assertTrue(Settings.paused);
	}
}
