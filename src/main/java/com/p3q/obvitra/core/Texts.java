package com.p3q.obvitra.core;

import com.badlogic.gdx.utils.k;

/**
 * Localized string bundle; MessageOverlay reads its keys, so it must be loaded first.
 */
public final class Texts {
	
	public static k bundle;
}
