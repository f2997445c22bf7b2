/*
 * Fetches a banner PNG over HTTP on a worker thread and hands the image back to the render thread.
 * run builds the URL from the app name, banner name and size suffix, download fills a fixed
 * buffer, and a successful read is decoded, copied into a fresh Pixmap and posted to the
 * application loop inside a PngWriter together with this task.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.StreamUtils;
import com.p3q.obvitra.core.Settings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BannerDownloadTask
  implements Runnable
{
  final GameScreen screen;
  final String bannerName;
  final String sizeSuffix;
  final FileHandle file;

  BannerDownloadTask(GameScreen screen, String bannerName, String sizeSuffix, FileHandle file)
  {
    this.screen = screen;
    this.bannerName = bannerName;
    this.sizeSuffix = sizeSuffix;
    this.file = file;
  }

  // Reads the response into the buffer; returns the byte count, or 0 on failure.
  private static int download(byte[] buffer, String url)
  {
    InputStream stream = null;
    int length = 0;
    try
    {
      URL location = new URL(url);
      HttpURLConnection connection = (HttpURLConnection)location.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(false);
      connection.setUseCaches(true);
      connection.connect();
      stream = connection.getInputStream();
      // Each read fills from the current length to the end of the buffer, so the loop stops at end
      // of stream or when the buffer is full; any exception from connecting or reading also yields
      // 0.
      for (;;)
      {
        int read = stream.read(buffer, length, buffer.length - length);
        if (read == -1) {
          break;
        }
        length += read;
        // a banner that does not fit the buffer counts as a failed download
        if (length == buffer.length) {
          return 0;
        }
      }
    }
    catch (Exception exception)
    {
      return 0;
    }
    finally
    {
      StreamUtils.closeQuietly(stream);
    }
    return length;
  }

  @Override
  public void run()
  {
    // A banner can be at most 307199 bytes, because filling all 307200 bytes counts as failure.
    byte[] buffer = new byte[307200];
    int length = download(buffer, "http://banners.example/info/banners/" + Settings.appName + "/" + bannerName + "_" + sizeSuffix + ".png");
    if (length != 0)
    {
      Pixmap decoded = new Pixmap(buffer, 0, length);
      int width = decoded.getWidth();
      int height = decoded.getHeight();
      Pixmap pixmap = new Pixmap(width, height, decoded.getFormat());
      pixmap.drawPixmap(decoded, 0, 0, 0, 0, width, height);
      decoded.dispose();
      // The decoded original is disposed here, so the copy is the only Pixmap from this run still
      // live when PngWriter receives it.
      Gdx.app.postRunnable(new PngWriter(this, pixmap));
    }
  }
}
