package com.p3q.obvitra.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.obvitra.game.GameScreen;

import java.lang.reflect.Method;

public final class Mover {
	
	private static boolean moving;
	private static float elapsed;
	private static Vector2 startPos;
	private static Vector2 deltaPos;
	public static Method callback = null;
	private static GameScreen listener;
	private static OrthographicCamera camera;
	
	/**
	 * Snaps the camera to start plus delta, the exact target, so easing never leaves it short;
	 * does nothing when no move is running.
	 */
	public static void applyTarget(){
		if(moving){
			camera.position.x = startPos.x+deltaPos.x;
			camera.position.y = startPos.y+deltaPos.y;
			moving = false;
		}
	}
	
	// Eases the camera towards the target along a sine curve, then invokes the callback once.
	public static void update(float delta){
		if(moving){
			// Settings.moveDuration is in seconds, 0.6 after resetDefaults.
			if(elapsed>Settings.moveDuration){
				applyTarget();	
				try {
					if(callback!=null){
						// Passes no arguments, so the callback must take no
						// parameters; any failure is logged rather than thrown.
						callback.invoke(listener);
					}
				} catch (Exception e){
					Gdx.app.log("err", e.toString());
				}
			}else{
				// 1.57 is about pi/2, so progress runs along sin from 0 to about 1 and slows near
				// the end; at half the duration it is sin(0.785), about 0.71.
				float pos = (float) Math.sin(1.57f*elapsed/Settings.moveDuration);
				camera.position.x = (startPos.x+pos*(deltaPos.x));
				camera.position.y = (startPos.y+pos*(deltaPos.y));
				elapsed+=delta;
			}
		}
	}
	
	public static void init(OrthographicCamera cam, GameScreen caller){
		camera = cam;
		listener = caller;
		moving = false;
	}

	/**
	 * Requires init to have set the camera; restarting mid-move begins again from the current
	 * position.
	 */
	public static void moveTo(Vector2 vec) {
		Gdx.app.log("Mover", "move to "+vec.toString());
		elapsed = 0;
		startPos = new Vector2(camera.position.x,camera.position.y);
		deltaPos = new Vector2(vec.x-camera.position.x,vec.y-camera.position.y);
		moving = true;
	}
}
