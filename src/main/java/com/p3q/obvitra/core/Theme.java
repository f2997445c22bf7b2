package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.math.i;

public final class Theme {
	
	public static b bgColor;
	public static b textColor;
	public static b accentColor;
	public static b panelColor;
	public static b borderColor;
	public static b highlightColor;
	public static b shadowColor;
	public static b buttonColor;
	public static b overlayColor;
	
	public static float fadeAlpha;
  public static float originX;
  public static float originY;
  public static float scale;
  
  public static i cameraPos;

	public static b iconColor;
	public static b hoverColor;
	public static b baseColor;
	public static b lightColor;
	public static b darkColor;
	public static b selectedColor;
	

	/**
	 * Camera position minus half the width and plus half the height gives the screen's top-left
	 * corner in world units.
	 */
	public static void updateCamera(){
		cameraPos.d = ViewState.camera.a.a-com.badlogic.gdx.h.b.a()*0.5f;
		cameraPos.e = ViewState.camera.a.b+com.badlogic.gdx.h.b.b()*0.5f;
	}
	
	/**
	 * Derives lighter and darker copies so the caller's color object is not changed; b.c with 0.88
	 * and 0.5 give the two variants.
	 */
	public static void setBaseColor(b color){
		baseColor = color;
		lightColor = new b(color);
		lightColor.a(b.c,0.88f);
		darkColor = new b(color);
		darkColor.a(b.c,0.5f);
	}
}
