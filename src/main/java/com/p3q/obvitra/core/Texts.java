/*
 * Holds the shared I18NBundle from which other classes fetch text by key.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.utils.I18NBundle;

public final class Texts {
	
	public static I18NBundle bundle;
}
