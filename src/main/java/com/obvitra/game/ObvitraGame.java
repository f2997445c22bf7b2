package com.obvitra.game;

import com.badlogic.gdx.Game;

/**
 * The game: one screen, GameScreen.
 */
public final class ObvitraGame extends Game {
	@Override
	public void create() {
		// setScreen calls show() on the new screen, which builds every part of the game.
		setScreen(new GameScreen());
	}
}
