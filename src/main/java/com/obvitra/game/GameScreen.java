/*
 * Builds the game's shared state in show() and then runs one round of rope swinging per frame.
 * While Settings.currentLevel is set, update() swings the pig on that rope by a sine of swingTime.
 * Once a tap clears currentLevel, update() steps the Box2D world instead and checks for a catch of
 * Settings.nextLevel or a fall below the view. Static holders (Theme, Stats, Settings, Mover,
 * MessageOverlay, ViewState) carry the state shared with the ropes, the player and the overlay.
 * show() must run before render(), because it creates the camera, batch, world, ropes and buttons
 * that every later call reads.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.p3q.obvitra.core.Counter;
import com.p3q.obvitra.core.MessageOverlay;
import com.p3q.obvitra.core.Mover;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Sounds;
import com.p3q.obvitra.core.Stats;
import com.p3q.obvitra.core.Texts;
import com.p3q.obvitra.core.Theme;
import com.p3q.obvitra.core.ViewState;
import com.p3q.obvitra.entities.GameLevel;
import com.p3q.obvitra.entities.Player;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Creates the game's parts and drives them every frame: the pig swings on the current rope, a tap
 * flings it, and it catches the next rope near its end. World units are Theme.pixelsPerUnit pixels.
 */
public final class GameScreen implements Screen {
	/**
	 * Number of ropes built in show(); Settings.maxStage is set to the list size, so the two
	 * match.
	 */
	static final int ROPES = 20;
	/**
	 * SWING_DEGREES is the peak rope angle in degrees, SWING_SPEED the sine phase gained per
	 * second, and CATCH_DISTANCE the distance in world units within which a flying pig grabs the
	 * next rope's end.
	 */
	static final float SWING_DEGREES = 60f, SWING_SPEED = 2.5f, CATCH_DISTANCE = 0.8f;

	/**
	 * Both stay null until an info reply sets them; a null texture turns off the banner drawing
	 * and the banner tap test.
	 */
	Texture bannerTexture;
	String bannerLink;
	SpriteBatch batch;
	OrthographicCamera camera;
	World world;
	Player player;
	final Array<GameLevel> levels = new Array<>();
	PressButton restartButton, soundButton;
	FadingLabel label;
	BitmapFont labelFont;
	/**
	 * swingTime is the phase of the current swing and restarts at each catch; gameTimer stops
	 * growing once roundOver is set and is handed to player.draw.
	 */
	float swingTime, gameTimer;
	/**
	 * Counter value at the last catch, so the catch label shows only the points gained since then.
	 */
	int scoreAtCatch;
	boolean roundOver;

	@Override
	public void show() {
		// Read once here; resize() does nothing, so layout keeps these sizes for the screen's
		// life.
		float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, width, height);
		ViewState.camera = camera;

		// The screen is ten world units tall, so 600 px gives 60 px per unit and originY = 800 /
		// 60 ≈ 13.33.
		Theme.pixelsPerUnit = height / 10f;
		Theme.scale = 10f;
		Theme.originY = width / Theme.pixelsPerUnit;
		Theme.cameraPos = new Vector2();
		Theme.setBaseColor(new Color(0.35f, 0.6f, 0.85f, 1f));

		Texts.bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/texts"));

		Stats.prefs = Gdx.app.getPreferences("obvitra");
		Stats.calendar = Calendar.getInstance();
		Stats.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The first start counts as the last day played, so that a later start is a new day.
		if (!Stats.prefs.contains("7")) {
			Stats.saveDate();
		}
		// Each value is stored Base64-encoded: key "7" holds the last date, "1" the best score and
		// "2" the play count; a non-numeric stored value makes parseInt throw here.
		Stats.lastDate = saved("7", "");
		Stats.score = Integer.parseInt(saved("1", "0"));
		Stats.plays = Integer.parseInt(saved("2", "0"));

		// resetDefaults comes before the ropes, which take their lengths from it.
		Settings.resetDefaults();
		Sounds.sfxClick = Gdx.audio.newSound(Gdx.files.internal("click.wav"));
		// Sound follows the setting that resetDefaults just restored.
		Sounds.soundEnabled = Settings.soundOn;

		MessageOverlay.load(camera, batch);
		MessageOverlay.reset();
		// Looked up by name through reflection, so cameraArrived must stay public and take no
		// parameters, or show() fails with GdxRuntimeException.
		Mover.callback = method("cameraArrived");

		// Gravity points down along y; the second argument lets resting Box2D bodies sleep.
		world = new World(new Vector2(0, -Settings.gravity), true);
		player = new Player(batch, world);
		// the pig's position is moved in place, so this one reference serves every round
		Settings.playerPos = player.position;
		// The first rope's anchor sits ropeLength above the player's start, so the pig begins
		// hanging at its end.
		GameLevel level = new GameLevel(batch, null, player, player.position.x, player.position.y + Settings.ropeLength, 0);
		levels.add(level);
		for (int i = 1; i < ROPES; i++) {
			// Spacing cycles by i % 3 and height alternates by parity: i = 1 gives (3.9, -0.4), i
			// = 2 gives (4.2, 0.4), i = 3 gives (3.6, -0.4); each rope gets the previous one as
			// its link.
			level = new GameLevel(batch, level, player, 3.6f + (i % 3) * 0.3f, i % 2 == 1 ? -0.4f : 0.4f, i);
			levels.add(level);
		}
		Settings.maxStage = levels.size;

		// Buttons are 12% of the screen height (72 px at 600) and sit one size left and right of
		// the centre, at x 328 and 472.
		float size = height * 0.12f;
		restartButton = button("restart", "kulka_biala.png", width * 0.5f - size, size, size);
		soundButton = button("toggleSound", "bialy_kwadrat.png", width * 0.5f + size, size, size);
		soundButton.pressedTexture = new Texture("muche_tyl.png");
		labelFont = new BitmapFont();
		// Scales the default font with the screen: 600 px tall gives scale 2.
		labelFont.getData().setScale(height / 300f);

		HttpRequest infoRequest = new HttpRequest("GET");
		infoRequest.setUrl("http://game-info.example/info/simple.php?lang=pl");
		// The reply is handled later by GameInfoListener, which may fill in bannerTexture and
		// bannerLink.
		Gdx.net.sendHttpRequest(infoRequest, new GameInfoListener(this));
		Stats.incrementPlays();
		// A start on a later day than the stored one asks for a rating once, and saving the date
		// keeps further starts that day from asking again.
		if (Stats.isNewDay()) {
			MessageOverlay.showRate();
			Stats.saveDate();
		}
		startRound();
	}

	/**
	 * The fallback is encoded before decoding, so a missing key returns the fallback text itself.
	 */
	private static String saved(String key, String fallback) {
		return Base64Coder.decodeString(Stats.prefs.getString(key, Base64Coder.encodeString(fallback)));
	}

	/**
	 * Finds a public no-argument method of GameScreen; a wrong name fails at once with
	 * GdxRuntimeException rather than when the callback fires.
	 */
	private static Method method(String name) {
		try {
			return GameScreen.class.getMethod(name);
		} catch (NoSuchMethodException e) {
			throw new GdxRuntimeException(e);
		}
	}

	private PressButton button(String callback, String texture, float x, float y, float size) {
		PressButton button = new PressButton(this, batch, camera, x, y, size, size);
		button.callback = method(callback);
		button.setNormalTexture(new Texture(texture));
		return button;
	}

	/**
	 * Hangs the pig on the first rope with the camera at the start and the score at zero.
	 */
	void startRound() {
		// Mover is rebound to this screen before the camera goes back to the first view, centred
		// at (400, 300) on an 800x600 screen.
		Mover.init(camera, this);
		camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0);
		Counter.setValue(0);
		scoreAtCatch = 0;
		Stats.hits = 0;
		roundOver = false;
		gameTimer = 0;
		swingTime = 0;
		label = null;
		// Every rope returns to angle 0 and keeps its own inputY.
		for (GameLevel level : levels) {
			level.setInput(0, level.inputY);
		}
		Settings.currentLevel = levels.first();
		Settings.nextLevel = Settings.currentLevel.next;
	}

	public void restart() {
		// resetDefaults sets maxSpeed back above 0, so the buttons rest during the round.
		Settings.resetDefaults();
		startRound();
	}

	public void toggleSound() {
		// Keeps Settings.soundOn and Sounds.soundEnabled equal after each toggle.
		Settings.soundOn = Sounds.soundEnabled = !Sounds.soundEnabled;
	}

	/**
	 * Run by Mover when the camera reaches its target; at the last rope the round is won.
	 */
	public void cameraArrived() {
		// Settings.paused is set when the last rope is solved; roundOver stops a round that
		// already ended by a fall from ending a second time.
		if (Settings.paused && !roundOver) {
			endRound();
		}
	}

	void catchRope(GameLevel caught) {
		// currentLevel must be set before solve(), because update() swings whatever rope it names
		// from the next frame on.
		Settings.currentLevel = caught;
		Settings.nextLevel = caught.next;
		swingTime = 0;
		caught.solve();
		Stats.hits++;
		// Shows the points gained since the previous catch, for example Counter 110 against
		// scoreAtCatch 50 gives "+60"; scoreAtCatch is moved up only after the label is built.
		label = new FadingLabel("+" + (Counter.value - scoreAtCatch), labelFont, batch, camera,
				camera.viewportWidth * 0.5f, camera.viewportHeight * 0.8f);
		label.active = true;
		scoreAtCatch = Counter.value;
	}

	void endRound() {
		roundOver = true;
		// Zero here marks the round as over for the rest of the game; restart() brings the value
		// back through resetDefaults.
		Settings.maxSpeed = 0;
		// Only a score above the stored best is saved and announced.
		if (Counter.value > Stats.score) {
			Stats.saveScore(Counter.value);
			MessageOverlay.showNewHigh();
		}
		// Paused is set only by reaching the last rope, so the end message shows for a win and not
		// for a fall.
		if (Settings.paused) {
			MessageOverlay.showMessage(Counter.value);
		}
		HttpRequest statRequest = new HttpRequest("GET");
		// The round's score and the play count travel in the query string; GameStatListener logs
		// the outcome.
		statRequest.setUrl("http://game-info.example/info/stat.php?score=" + Counter.value + "&plays=" + Stats.plays);
		Gdx.net.sendHttpRequest(statRequest, new GameStatListener(this));
	}

	void update(float delta) {
		GameLevel level = Settings.currentLevel;
		if (!roundOver) {
			gameTimer += delta;
		}
		// On a rope the angle follows 60 · sin(2.5 · t); at t = 0.5 s that is 60 · sin(1.25) ≈
		// 56.9 degrees.
		if (level != null) {
			swingTime += delta;
			level.setInput(SWING_DEGREES * MathUtils.sin(swingTime * SWING_SPEED), level.inputY);
			level.computeAngle();
			// A copy is needed because player.position is changed in place on the next line; a tap
			// then flings from the last frame's movement.
			level.previousPoint = new Vector2(player.position);
			player.position.set(level.position).add(level.ropeOffset);
			player.rotation = level.inputX;
			// The body is kept on the rope end so the physics flight starts from where the pig is
			// drawn.
			player.body.setTransform(player.position, 0);
		} else if (!roundOver) {
			// Flight: one Box2D step with 6 velocity and 2 position iterations, then the drawn
			// position and spin follow the body.
			world.step(delta, 6, 2);
			player.position.set(player.body.getPosition());
			player.rotation += player.spin * delta;
			GameLevel next = Settings.nextLevel;
			// The next rope is caught when the pig comes within 0.8 units of that rope's end.
			if (next != null && player.position.dst(next.position.x + next.ropeOffset.x, next.position.y + next.ropeOffset.y) < CATCH_DISTANCE) {
				catchRope(next);
			} else if (player.position.y * Theme.pixelsPerUnit < camera.position.y - camera.viewportHeight * 0.5f) {
				endRound();
			}
		}

		if (Gdx.input.justTouched()) {
			// Input y counts from the top, so it is flipped: getY 100 on a 600 px screen becomes
			// 500.
			float x = Gdx.input.getX(), y = camera.viewportHeight - Gdx.input.getY();
			// A tap on the top-centred banner wins over the overlay and the fling.
			if (bannerTexture != null && Math.abs(x - camera.viewportWidth * 0.5f) < bannerTexture.getWidth() * 0.5f
					&& y > camera.viewportHeight - bannerTexture.getHeight()) {
				Gdx.app.log("GameInfo", "Open " + bannerLink + ": " + Gdx.net.openURI(bannerLink));
			} else if (MessageOverlay.isVisible()) {
				// Message type 0 fades out; every other type hides at once.
				if (MessageOverlay.messageType == 0) {
					MessageOverlay.fadeOut();
				} else {
					MessageOverlay.hide();
				}
			} else if (level != null && !roundOver) {
				// The pig leaves with the velocity of its last frame on the rope.
				level.anchorPoint = level.previousPoint;
				// The mass is scaled by the frame time, so at 60 fps it is 0.056 / 60 ≈ 0.00093
				// before pullPlayer sets the flight velocity.
				level.mass = 0.056f * delta;
				level.pullPlayer();
				// Clearing the rope switches update() to the flight branch from the next frame.
				Settings.currentLevel = null;
			}
		}

		// solve() raises this flag; it is cleared here so Mover receives one moveTo per catch.
		if (ViewState.active) {
			ViewState.active = false;
			Mover.moveTo(new Vector2(ViewState.cameraTarget.x, ViewState.cameraTarget.y));
		}
		Mover.update(delta);
		Theme.updateCamera();
		Settings.updateHover(delta);
		Settings.updateBlink(delta);
	}

	@Override
	public void render(float delta) {
		// State is updated first so the frame draws this frame's positions.
		update(delta);
		Gdx.gl.glClearColor(Theme.baseColor.r, Theme.baseColor.g, Theme.baseColor.b, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.setColor(Color.WHITE);
		// Rope thickness is 0.08 units, 4.8 px at 60 px per unit.
		float thickness = Theme.pixelsPerUnit * 0.08f;
		for (GameLevel level : levels) {
			float x = level.position.x * Theme.pixelsPerUnit, y = level.position.y * Theme.pixelsPerUnit, length = level.length * Theme.pixelsPerUnit;
			// Each rope hangs down from its anchor; the origin is the top centre of the strip, so
			// rotating by inputX degrees swings it about the anchor.
			batch.draw(level.lineSprite, x - thickness * 0.5f, y - length, thickness * 0.5f, length, thickness, length, 1f, 1f, level.inputX);
			// The anchor ball is drawn as a square two thicknesses wide, centred on the anchor
			// point.
			batch.draw(level.ballTexture, x - thickness, y - thickness, thickness * 2f, thickness * 2f);
		}
		player.draw(gameTimer);
		if (label != null) {
			label.update(delta);
		}
		restartButton.update(delta);
		soundButton.update(delta);
		if (bannerTexture != null) {
			batch.setColor(Color.WHITE);
			batch.draw(bannerTexture, Theme.cameraPos.x + (camera.viewportWidth - bannerTexture.getWidth()) * 0.5f,
					Theme.cameraPos.y - bannerTexture.getHeight());
		}
		// The batch is ended before MessageOverlay.render, which was given this same batch at
		// load.
		batch.end();
		MessageOverlay.render(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		world.dispose();
	}
}
