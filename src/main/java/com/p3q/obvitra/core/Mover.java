package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.i;
import com.obvitra.game.GameScreen;

import java.lang.reflect.Method;

public final class Mover {
	
	private static boolean moving;
	private static float elapsed;
	private static i startPos;
	private static i deltaPos;
	public static Method callback = null;
	private static GameScreen listener;
	private static m camera;
	
	/**
	 * Snaps the camera to start plus delta, the exact target, so easing never leaves it short;
	 * does nothing when no move is running.
	 */
	public static void applyTarget(){
		if(moving){
			camera.a.a = startPos.d+deltaPos.d;
			camera.a.b = startPos.e+deltaPos.e;
			moving = false;
		}
	}
	
	// Eases the camera towards the target along a sine curve, then invokes the callback once.
	public static void update(float delta){
		if(moving){
			// Settings.jumpForce is the move duration in seconds, 0.6 after resetDefaults.
			if(elapsed>Settings.jumpForce){
				applyTarget();	
				try {
					if(callback!=null){
						// Passes null as the argument array, so the callback must take no
						// parameters; any failure is logged rather than thrown.
						callback.invoke(listener, null);
					}
				} catch (Exception e){
					com.badlogic.gdx.h.a.a("err", e.toString());
				}
			}else{
				// 1.57 is about pi/2, so progress runs along sin from 0 to about 1 and slows near
				// the end; at half the duration it is sin(0.785), about 0.71.
				float pos = (float) Math.sin(1.57f*elapsed/Settings.jumpForce);
				camera.a.a = (startPos.d+pos*(deltaPos.d));
				camera.a.b = (startPos.e+pos*(deltaPos.e));
				elapsed+=delta;
			}
		}
	}
	
	public static void init(m cam, GameScreen caller){
		camera = cam;
		listener = caller;
		moving = false;
	}

	/**
	 * Requires init to have set the camera; restarting mid-move begins again from the current
	 * position.
	 */
	public static void moveTo(i vec) {
		com.badlogic.gdx.h.a.a("asd", "move to "+vec.toString());
		elapsed = 0;
		startPos = new i(camera.a.a,camera.a.b);
		deltaPos = new i(vec.d-camera.a.a,vec.e-camera.a.b);
		moving = true;
	}
}
