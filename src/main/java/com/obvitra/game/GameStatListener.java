/*
 * Receives the reply to a game statistics request and only logs how it went: a 2xx status is
 * logged as success, any other status is logged with its code, and transport failures and
 * cancellation each get their own log line.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;

final class GameStatListener
  implements HttpResponseListener
{
  final GameScreen screen;

  GameStatListener(GameScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public void handleHttpResponse(HttpResponse response)
  {
    HttpStatus status = response.getStatus();
    if ((status.getStatusCode() < 200) || (status.getStatusCode() >= 300))
    {
      Gdx.app.log("GameInfo", "Game Stat Online Error " + status.getStatusCode());
      return;
    }
    Gdx.app.log("GameInfo", "Game Stat Success");
  }

  @Override
  public void failed(Throwable throwable)
  {
    Gdx.app.log("GameInfo", "Game Stat Online Fail " + throwable.getMessage());
  }

  @Override
  public void cancelled()
  {
    Gdx.app.log("GameInfo", "Game Stat Online Cancelled");
  }
}
