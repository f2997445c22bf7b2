/*
 * Owns the player's circular Box2D body and draws it as layered sprites. The constructor creates a
 * dynamic body at a spawn point derived from Theme and gives it one small, bouncy fixture. draw
 * stacks the body, eye and snout sprites in one square centred on position, all rotated by
 * rotation plus the game timer. The eye and snout layers depend on speed, blinkTimer, mouthOpen
 * and whether the timer is zero, and setMouthOpen resets the snout's growth when the mouth closes.
 */
package com.p3q.obvitra.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.p3q.obvitra.core.Theme;

public final class Player {

	public Body body;
	public float radius;
	public float rotation;
	public boolean touching = false;
	/**
	 * Starts at the spawn point, and draw converts it to pixels with Theme.pixelsPerUnit.
	 */
	public Vector2 position;
	public float speed;
	public float spin;
	public boolean mouthOpen;
	public float snoutScale;
	public float blinkTimer;
	private float drawSize;
	private TextureRegion bodySprite;
	private TextureRegion eyesSprite;
	private TextureRegion snoutSprite;
	private TextureRegion closedEyesSprite;
	private TextureRegion scaredSprite;
	private SpriteBatch batch;

	public Player(SpriteBatch batch, World world) {

		this.batch = batch;

		radius = 0.18f;
		rotation = 0.0f;
		spin = 0.0f;
		mouthOpen = false;
		snoutScale = 0.5f;
		blinkTimer = 0.0f;

		bodySprite = new TextureRegion(new Texture("maly_janusz2.png"));
		eyesSprite = new TextureRegion(new Texture("maly_janusz_oczy.png"));
		snoutSprite = new TextureRegion(new Texture("maly_janusz_ryjek.png"));
		closedEyesSprite = new TextureRegion(new Texture("maly_janusz_zamkniete.png"));
		scaredSprite = new TextureRegion(new Texture("maly_janusz_strach.png"));

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(Theme.originY/2-3.4f, Theme.scale - 2.0f);
		position = new Vector2(bodyDef.position.x, bodyDef.position.y);
		body = world.createBody(bodyDef);

		CircleShape circle = new CircleShape();
		// The physics circle is 0.0018 units, a hundredth of radius and far smaller than the drawn
		// sprite.
		circle.setRadius(radius / 100.0f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 5000;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.7f;

		body.createFixture(fixtureDef);
		// Mass is computed from the fixture's density, and Box2D copies the shape into the
		// fixture, so freeing the circle afterwards is fine.
		body.resetMassData();
		circle.dispose();

		// Equals 0.9 * Theme.pixelsPerUnit. All sprites are drawn in this square, centred on the body,
		// and rotated about its middle.
		drawSize = radius * Theme.pixelsPerUnit * 5.0f;
	}

	/**
	 * Must be called between batch.begin and batch.end.
	 */
	public final void draw(float gameTimer) {
		batch.setColor(Color.WHITE);

		batch.draw(bodySprite, position.x * Theme.pixelsPerUnit - (drawSize * 0.5f), position.y
				* Theme.pixelsPerUnit - (drawSize * 0.5f), drawSize * 0.5f, drawSize * 0.5f, drawSize,
				drawSize, 1.0f, 1.0f, rotation + gameTimer);

		// Eye scale is min(0.75 + speed / 850, 1.4), halved, then squared and multiplied by 2.3,
		// with a floor of 0.75. Speed 0 gives 0.75, and speed 850 or more gives about 1.13.
		float eyeScale = (0.75f + (speed / 850.0f));
		eyeScale = eyeScale > 1.4f ? 1.4f : eyeScale;
		eyeScale *= 0.5f;
		eyeScale *= eyeScale * 2.3f;
		eyeScale = eyeScale < 0.75f ? 0.75f : eyeScale;

		// Open eyes show while a running timer has a positive blinkTimer, or whenever the mouth is
		// open. Otherwise closed eyes show, or at timer zero the scared face is drawn at full
		// size.
		if ((gameTimer != 0 && blinkTimer > 0.0f) || mouthOpen)
			batch.draw(eyesSprite,
					position.x * Theme.pixelsPerUnit - (drawSize * 0.5f), position.y * Theme.pixelsPerUnit
							- (drawSize * 0.5f), drawSize * 0.5f, drawSize * 0.5f, drawSize,
					drawSize, eyeScale, eyeScale, rotation + gameTimer);
		else {
			if (gameTimer != 0)
				batch.draw(closedEyesSprite,
						position.x * Theme.pixelsPerUnit - (drawSize * 0.5f),
						position.y * Theme.pixelsPerUnit - (drawSize * 0.5f), drawSize * 0.5f,
						drawSize * 0.5f, drawSize, drawSize, eyeScale, eyeScale, rotation
								+ gameTimer);
			else
				batch.draw(scaredSprite, position.x * Theme.pixelsPerUnit - (drawSize * 0.5f), position.y
						* Theme.pixelsPerUnit - (drawSize * 0.5f), drawSize * 0.5f, drawSize * 0.5f,
						drawSize, drawSize, 1.0f, 1.0f, rotation + gameTimer);
		}

		if (mouthOpen) {
			// Grows 4 percent per draw while open, from 0.5 to 0.52 to 0.5408, until
			// setMouthOpen(false) puts it back to 0.5.
			snoutScale *= 1.04f;

			batch.draw(snoutSprite, position.x * Theme.pixelsPerUnit - (drawSize * 0.5f), position.y
					* Theme.pixelsPerUnit - (drawSize * 0.5f), drawSize * 0.5f, drawSize * 0.5f, drawSize,
					drawSize, snoutScale, snoutScale, rotation + gameTimer);
		}
	}

	public final void setMouthOpen(boolean value) {
		mouthOpen = value;

		if (!mouthOpen)
			snoutScale = 0.5f;
	}

}
