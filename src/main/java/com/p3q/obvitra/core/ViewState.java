package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.j;

/**
 * Shared view fields held as static globals; nothing here sets them, so each must be assigned
 * before use.
 */
public final class ViewState {
	
	public static boolean active;
	public static boolean dirty;
	public static float offsetX;
	public static float offsetY;  
	public static m camera;
	public static j positionA;
	public static j positionB;
}
