package com.p3q.obvitra.core;

import com.badlogic.gdx.b.c;

/**
 * Shared sound handles, all public and static, assigned elsewhere before playback.
 */
public final class Sounds {
	
	public static boolean soundEnabled;

	public static c sfxClick;
	public static c sfxJump;
	public static c sfxCoin;
	public static c sfxHit;
	public static c sfxFall;
	public static c sfxWin;
	public static c sfxLose;
	public static c sfxSelect;
	public static c sfxStart;
	public static c sfxPause;
	public static c sfxBonus;
	public static c sfxAlert;
	public static c sfxEnd;
}
