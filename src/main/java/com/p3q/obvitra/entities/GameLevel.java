/*
 * Models one rope anchor in a doubly linked chain of levels that the player swings through. Each
 * anchor's position is given relative to the previous one. computeAngle turns the latest input
 * into a swing angle. pullPlayer sets the player body's velocity and spin from its offset to
 * anchorPoint and adds to Counter.value. solve aims the shared ViewState camera at a point between
 * this anchor and the next. setInput stores the input and calls reset, which clears the grab state
 * and recomputes both rope offsets from inputX.
 */
package com.p3q.obvitra.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.p3q.obvitra.core.Counter;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Theme;
import com.p3q.obvitra.core.ViewState;

public final class GameLevel {

	public Player player;
	public int index;
	/**
	 * This is the input magnitude at which computeAngle's arc factor falls to zero, and setInput
	 * puts it back to 80.
	 */
	public float threshold = 80.0f;
	public float inputX;
	public float inputY = 0.535f;
	public boolean fixed=false;
	public int step=0;
	/**
	 * Taken from Settings.maxRopeLength, it scales ropeOffsetMax the way length scales ropeOffset.
	 */
	private float maxLength;
	public boolean collided = false;
	public boolean released = false;
	public Vector2 grabbedPoint = null;
	public Vector2 anchorPoint = null;
	public float damping = 2.0f;
	public Vector2 previousPoint = null;
	public Vector2 position;
	public Vector2 velocity = new Vector2(0.0f, 0.0f);
	public float mass = 0.0f;
	public float friction = 0.0f;
	/**
	 * Gives the side the next swing is expected from, and computeAngle flips it whenever input
	 * arrives on that side.
	 */
	public float swingDirection=1;
	public boolean swinging = false;
	public float angle=0.0f;
	public float lastAngle = 0.0f;
	public float lastInputX = 0.0f;
	public boolean hanging = true;
	public float length = Settings.ropeLength;
	public Vector2 ropeOffset;
	public Vector2 ropeOffsetMax;
	public TextureRegion lineSprite;
	public SpriteBatch batch;
	public Texture ballTexture;
	public GameLevel previous = null;
	public GameLevel next = null;

	/**
	 * x and y are offsets from the previous anchor when there is one and absolute otherwise, so a
	 * previous anchor at (2, 5) with x 1 and y 3 gives (3, 8). Each instance loads its own rope
	 * and ball textures.
	 */
	public GameLevel(SpriteBatch batch, GameLevel previous, Player player,
			float x, float y, int id) {

		this.ropeOffset = new Vector2(0.0f, 2.0f);
		this.ropeOffsetMax = new Vector2(0.0f, 2.4f);
		this.batch = batch;
		this.lineSprite = new TextureRegion(new Texture("linawhite.png"));
		this.ballTexture = new Texture("kulka_biala.png");

		this.previous = previous;
		this.player = player;
		this.position = new Vector2(x, y);
		this.index = id;
        this.maxLength = Settings.maxRopeLength;

		if (this.previous != null) {
			this.previous.next = this;

			this.position.x += this.previous.position.x;
			this.position.y += this.previous.position.y;
		}
	}

	/**
	 * Does nothing until anchorPoint is set, and the velocity then points along player position
	 * minus anchor point.
	 */
	public final void pullPlayer() {

		if (anchorPoint != null)

		{
			float maxOffsetX=0.095f;
			Vector2 diff = new Vector2(player.position);
			diff.x -= anchorPoint.x;
			diff.y -= anchorPoint.y;
			float dir = diff.x > 0 ? 1.0f : -1.0f;
			float distanceX = Math.abs(diff.x);
			// the further the input is from the middle, the more the raw offset replaces the clamped one
			float blend = Math.abs(lastInputX) / threshold;

			// With lastInputX 40 and threshold 80, blend is 0.5, so a horizontal offset of 0.3
			// becomes 0.095 * 0.5 + 0.3 * 0.5 = 0.1975.
			diff.x = dir * ((distanceX > maxOffsetX) ? maxOffsetX : distanceX) * (1.0f - blend) + diff.x * blend;
			diff.x *= 0.056f / mass;
			diff.y *= 0.056f / mass;

			player.body.setAwake(true);
			player.body.setLinearVelocity(diff.x, diff.y);

			// Spin grows with the squared scaled offset, is capped at 250, then gets 100 more and
			// takes the sign of lastInputX. An offset of length 0.2 gives 100, which becomes 200
			// or -200.
			player.spin = 2500.0f * (float) Math.pow(diff.dst(0, 0), 2);

			if (player.spin > 250)
				player.spin = 250;

			if(lastInputX < 0)
			{
				player.spin=-player.spin-100;
			}
			else
			{
				player.spin=player.spin+100;
			}
			player.rotation += lastInputX;
			float m=4.0f;
			// m runs from 5 at index 0 down toward 1 at index 100. f is the share of m left after
			// friction, squared and scaled by (index + 5) * 10. Index 0 with no friction adds 50,
			// and friction at or above m adds the minimum of 1.
			float l=((100-index)/100.0f);
			m=m*l+1.0f;
			float	f=(m-Math.min(m,friction))/m;
			f=f*((index+5.0f)*f*10.0f);
			Counter.value += (f<1.0f?1:(int)f);
			released=false;
		}
	}

	public final void setInput(float x, float y) {
		threshold = 80.0f;
		inputX = x;
		inputY = y;
		lastInputX = inputX;
		reset();
	}

	/**
	 * The target starts 0.8 rope lengths below this anchor. For the last anchor in the chain, the
	 * game is paused and that target is kept.
	 */
	public final void solve() {
		float x = position.x;
		float y = position.y - length * 0.8f;

		if (next != null) {
			// Marks the next anchor, then aims halfway between the two anchors, so x values of 2
			// and 6 give 4.
			next.collided=true;
			float distance = Math.abs(next.position.x - x);
			x = x + 0.5f * (next.position.x - x);

			// Room left in the view after the gap and a 4.6 margin lets the target shift toward
			// the anchor after next, by at most half that room either way.
			float remainingWidth = Theme.originY - distance - 4.6f;

			if (remainingWidth > 0.0f && next.next != null) {
				// x minus half the gap is the left anchor's x, so a positive value means the
				// anchor after next lies further left.
				float left = x - 0.5f * distance - next.next.position.x;

				if (left > 0.0f) {
					if (left < 0.5f * remainingWidth)
						x -= left;
					else
						x -= 0.5f * remainingWidth;
				}

				// In the same way, this is the right anchor's x minus the third anchor's x, and a
				// negative value means the third lies further right.
				float right = 0.5f * distance + x - next.next.position.x;

				if (right < 0.0f) {
					if (right > -0.5f * remainingWidth)
						x -= right;
					else
						x += 0.5f * remainingWidth;
				}
			}

			float ny = Math.abs(next.position.y - position.y);

			// The target drops below this anchor by 35 percent of the height gap plus a full rope
			// length.
			y = position.y - ny * 0.35f - length;
		}  

		else
			Settings.paused=true;
		
		float maximumHeight = (ViewState.camera.position.y / Theme.pixelsPerUnit) - ((Settings.fallSpeed - 0.5f) * Theme.scale);
		// A target above this limit keeps the camera at its current height.
		y = y > maximumHeight ? ViewState.camera.position.y / Theme.pixelsPerUnit : y;
		
		Vector2 targetPosition = new Vector2(x, y);
		ViewState.active = true;
		// Camera moves from cameraStart, its current place, to cameraTarget.
		ViewState.cameraTarget = new Vector3(targetPosition.x * Theme.pixelsPerUnit,
				targetPosition.y * Theme.pixelsPerUnit, ViewState.camera.position.z);
		// Copying the camera position keeps later camera moves from changing the start point.
		ViewState.cameraStart = new Vector3(ViewState.camera.position);
		ViewState.offsetX = 1;
		ViewState.dirty = false;
		ViewState.offsetY = 0.0f;
	}

	/**
	 * hanging stays true only when inputX is non-zero and the side rule below does not mirror the
	 * angle.
	 */
	public final void computeAngle() {

		hanging = true;
		swinging = true;

		if (inputX == 0) {
			hanging = false;
			angle = inputY;
		} else if (Math.abs(inputX) > threshold) {
			// beyond the threshold the arc factor is zero
			angle = 0.0f * ((Math.abs(inputX) / threshold) * inputY);
		} else {
			// acos maps the input to an arc factor from 1 at the centre to 0 at the threshold.
			// inputX 40 with threshold 80 gives 60 degrees, so the angle is 2/3 of inputY.
			float normalized = Math.abs(inputX) / threshold;
			float temp = (float) Math.acos(normalized);
			temp = temp * MathUtils.radiansToDegrees / 90.0f;
			angle = temp * inputY;
		}

		// Input on the expected side mirrors the angle to 4 * inputY minus itself while inside the
		// threshold, and always flips the direction. At most one of the two blocks fires per call,
		// since the flip makes the second sign test fail.
		if (swingDirection > 0 && inputX > 0.0f) {
			if (Math.abs(inputX) < threshold) {
				hanging = false;
				angle = (4.0f * inputY) - angle;
			}

			swingDirection = -swingDirection;
		}

		if (swingDirection < 0 && inputX < 0.0f) {
			if (Math.abs(inputX) < threshold) {
				hanging = false;
				angle = (4.0f * inputY) - angle;
			}

			swingDirection = -swingDirection;
		}
	}

	public final void reset() {
		angle = 0.0f;
		swinging = false;
		released = false;
		grabbedPoint = null;
		anchorPoint = null;
		friction = 0.0f;
		lastInputX = inputX;
		// inputX is read as degrees with 0 pointing straight down: 0 gives (0, -length) and 90
		// gives (length, 0).
		ropeOffset = new Vector2(length * (float) Math.cos((inputX - 90.0f) * MathUtils.degreesToRadians),
				length * (float) Math.sin((inputX - 90.0f) * MathUtils.degreesToRadians));
		ropeOffsetMax = new Vector2(maxLength * (float) Math.cos((inputX - 90.0f) * MathUtils.degreesToRadians),
				maxLength * (float) Math.sin((inputX - 90.0f) * MathUtils.degreesToRadians));
	}
}
