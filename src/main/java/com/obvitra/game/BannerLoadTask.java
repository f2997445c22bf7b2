/*
 * Runs on the render thread after GameInfoListener has checked that the cached banner decodes,
 * turning that file into the screen's banner texture with linear filtering.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

final class BannerLoadTask
  implements Runnable
{
  final GameScreen screen;
  final FileHandle file;

  BannerLoadTask(GameScreen screen, FileHandle file)
  {
    this.screen = screen;
    this.file = file;
  }

  @Override
  public void run()
  {
    screen.bannerTexture = new Texture(file);
    screen.bannerTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    Gdx.app.log("GameInfo", "Banner loaded from storage");
  }
}
