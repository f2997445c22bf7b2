/*
 * Holds game-wide tuning values and state as static fields read by the core classes. resetDefaults
 * restores most of them and sends the info request, whose listener later sets infoLoaded.
 * updateHover and updateBlink are per-frame steps: the first eases hoverOffset toward a target
 * derived from the player and camera, the second runs a short timer that Q or W restart.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.math.Vector2;
import com.p3q.obvitra.entities.GameLevel;

public final class Settings {

	public static float moveDuration;
	public static float hoverOffset;
	public static float targetY;

	public static float maxRopeLength;
	public static boolean infoLoaded;
	private static float blinkTimer;
	
	public static int stage;
	public static Vector2 playerPos;
	public static boolean soundOn;
	public static float spawnRate;
	public static int maxStage;
	public static int coinCount;
	public static int highScore;
	public static float fallSpeed;
	public static float gravity;
	public static float maxSpeed;
	public static float ropeLength;
	public static float startX;
	public static float startY;
	public static float minSpeed;
	public static GameLevel currentLevel;
	public static GameLevel nextLevel;
	public static int  selectedIndex;
	public static float volume;
	public static float musicVolume;
	public static boolean paused;
	public static int lives;
	public static String appName = "shit";
	
	public static void resetDefaults(){
		volume = 0;
		fallSpeed = 0.5f;
		hoverOffset = 0;
		gravity = 2f;
		musicVolume = 0.2f;
		currentLevel = null;
		nextLevel = null;
		selectedIndex = 0;
		moveDuration = 0.6f;
		targetY = 0;
		maxSpeed = 2f;
		minSpeed = 0.25f;
		// Cleared before sending, so it reads false until the listener reports a 2xx reply.
		infoLoaded = false;
		requestInfo();
		lives = 15;
		paused = false;
		soundOn = true;
		stage = 0;
		startY = 0;
		startX = -200;
		spawnRate = 30;
		coinCount = 0;
		highScore = 0;
		ropeLength = 2;
		maxRopeLength = 2.07f;
		blinkTimer = 0;
	}

	public static void updateHover(float delta){
		// Needs playerPos, ViewState.camera, Theme.originY and Theme.scale set; camera y is
		// divided by originY and the gap scaled by 2/scale.
		float targetOffset = (playerPos.y-(ViewState.camera.position.y/Theme.originY))/(Theme.scale*0.5f);
		// Closes a delta-sized share of the gap per call, e.g. gap 10 with delta 0.016 moves 0.16.
		hoverOffset+=(targetOffset-hoverOffset)*delta;
	}
	
	public static void requestInfo(){
		InfoRequestListener infoRequestListener = new InfoRequestListener();
		HttpRequest infoRequest = new HttpRequest("GET");
		infoRequest.setUrl("http://game-info.example/info/simple.php?lang=pl");
		// Returns at once; the listener runs when a reply, failure or cancellation arrives.
		Gdx.net.sendHttpRequest(infoRequest, infoRequestListener);
	}

	public static void updateBlink(float delta) {
		blinkTimer+=delta;
		// Keys count only after more than 0.15 s has built up; holding Q or W then restarts the
		// timer.
		if(blinkTimer>0.15f){
			if(Gdx.input.isKeyPressed(Keys.Q)){
				blinkTimer = 0;
			}
			if(Gdx.input.isKeyPressed(Keys.W)){
				blinkTimer = 0;
			}
		}
	}
}
