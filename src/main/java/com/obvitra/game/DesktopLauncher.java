/*
 * Launches the game on the LWJGL3 desktop backend in a titled 800 by 600 window, with a new
 * ObvitraGame as the application listener.
 */
package com.obvitra.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Obvitra");
		config.setWindowedMode(800, 600);
		new Lwjgl3Application(new ObvitraGame(), config);
	}
}
