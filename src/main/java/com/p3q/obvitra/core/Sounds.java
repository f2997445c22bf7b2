/*
 * Static holders for sound effects and an enable flag; nothing here loads or plays them, so other
 * code must assign each Sound first.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.audio.Sound;

public final class Sounds {
	
	public static boolean soundEnabled;

	public static Sound sfxClick;
	public static Sound sfxJump;
	public static Sound sfxCoin;
	public static Sound sfxHit;
	public static Sound sfxFall;
	public static Sound sfxWin;
	public static Sound sfxLose;
	public static Sound sfxSelect;
	public static Sound sfxStart;
	public static Sound sfxPause;
	public static Sound sfxBonus;
	public static Sound sfxAlert;
	public static Sound sfxEnd;
}
