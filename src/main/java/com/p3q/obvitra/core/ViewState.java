/*
 * Shared camera, its start and target points, offsets and flags; other code must assign them.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public final class ViewState {
	
	public static boolean active;
	public static boolean dirty;
	public static float offsetX;
	public static float offsetY;  
	public static OrthographicCamera camera;
	public static Vector3 cameraTarget;
	public static Vector3 cameraStart;
}
