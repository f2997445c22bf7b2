/*
 * Shared colors and view values; updateCamera keeps cameraPos at the view's top-left corner, and
 * setBaseColor derives two darkened variants of a base color.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public final class Theme {
	
	public static Color bgColor;
	public static Color textColor;
	public static Color accentColor;
	public static Color panelColor;
	public static Color borderColor;
	public static Color highlightColor;
	public static Color shadowColor;
	public static Color buttonColor;
	public static Color overlayColor;
	
	public static float fadeAlpha;
  public static float pixelsPerUnit;
  public static float originY;
  public static float scale;
  
  public static Vector2 cameraPos;

	public static Color iconColor;
	public static Color hoverColor;
	public static Color baseColor;
	public static Color lightColor;
	public static Color darkColor;
	public static Color selectedColor;
	

	public static void updateCamera(){
		// cameraPos must already exist; a camera at (0,0) on an 800x600 screen gives (-400, 300).
		cameraPos.x = ViewState.camera.position.x-Gdx.graphics.getWidth()*0.5f;
		cameraPos.y = ViewState.camera.position.y+Gdx.graphics.getHeight()*0.5f;
	}
	
	/**
	 * Derives lighter and darker copies so the caller's color object is not changed; Color.BLACK with 0.88
	 * and 0.5 give the two variants.
	 */
	public static void setBaseColor(Color color){
		// Keeps the caller's reference, not a copy; lerp 0.88 toward black leaves 12% of each
		// channel, so red 1.0 becomes 0.12.
		baseColor = color;
		lightColor = new Color(color);
		lightColor.lerp(Color.BLACK,0.88f);
		darkColor = new Color(color);
		darkColor.lerp(Color.BLACK,0.5f);
	}
}
