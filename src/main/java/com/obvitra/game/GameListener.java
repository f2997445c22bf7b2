/*
 * Declares the callbacks a game object answers: setting level, volume and screen, restarting,
 * reporting whether it is finished, and starting, showing, updating, rendering, stopping and
 * disposing.
 */
package com.obvitra.game;

public interface GameListener {
    public void setLevel(int level);
    public void restart();
    public void setVolume(int volume);
    public void setScreen(GameScreen gameScreen);
    public boolean isFinished();
    public void start();
    public void show();
    public void stop();
    public void update();
    public void render();
    public void dispose();
}
