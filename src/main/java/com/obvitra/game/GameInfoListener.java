/*
 * Handles the game-info HTTP reply, whose body is a pipe-separated banner name, banner link and
 * date. The date becomes Stats.now and the link is stored on the screen. The banner image, in a
 * size picked from the screen's pixel count, is loaded from the local banners folder through a
 * BannerLoadTask posted to the render thread, or, if it is missing or will not decode, fetched by
 * a BannerDownloadTask on a new thread. Failures and cancellation are only logged.
 */
package com.obvitra.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.p3q.obvitra.core.Stats;

import java.io.File;
import java.io.IOException;

final class GameInfoListener
        implements HttpResponseListener {
    final GameScreen screen;

    GameInfoListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Canonical paths resolve any ".." in the banner name, so a name that points outside the
     * banners folder is refused; the appended separator keeps a sibling such as banners2 from
     * passing, and an IOException counts as outside.
     */
    private static boolean isInsideBannerFolder(FileHandle file) {
        try {
            String base = Gdx.files.local("banners").file().getCanonicalPath();
            String path = file.file().getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void failed(Throwable throwable) {
        Gdx.app.log("GameInfo", "Game Info Online Fail " + throwable.getMessage());
    }

    @Override
    public void handleHttpResponse(HttpResponse response) {
        HttpStatus status = response.getStatus();
        // Only 2xx codes go on; anything else is logged and the reply is dropped.
        if ((status.getStatusCode() < 200) || (status.getStatusCode() >= 300)) {
            Gdx.app.log("GameInfo", "Game Info Online Error " + status.getStatusCode());
            return;
        }

        String result = response.getResultAsString();
        String[] parts = result.split("\\|");
        Gdx.app.log("GameInfo", result);
        // With fewer than three fields the reply is only logged.
        if (parts.length > 2) {
            String date = parts[2];

            try {
                Stats.now = Stats.dateFormat.parse(date);
            } catch (Exception e1) {
                // If the server date does not parse, the current calendar time is formatted and
                // parsed back, so it has the format's precision; if that fails too, Stats.now
                // keeps its earlier value.
                try {
                    Stats.now = Stats.dateFormat.parse(Stats.dateFormat.format(Stats.calendar.getTime()));
                } catch (Exception e) {
                }
            }

            Gdx.app.log("nowDate", "nowDate set to " + Stats.now.toString());

            String bannerName = parts[0];
            String bannerLink = parts[1];
            String sizeSuffix = "s";
            int pixels = Gdx.graphics.getWidth() * Gdx.graphics.getHeight();
            // Example: 800×480 = 384000 stays "s", 1280×720 = 921600 gives "m", 1920×1080 =
            // 2073600 gives "l"; exactly 500000 still counts as "s".
            if (pixels > 500000 && pixels < 930000) {
                sizeSuffix = "m";
            }
            if (pixels >= 930000) {
                sizeSuffix = "l";
            }
            Gdx.app.log("GameInfo", "Ad size " + sizeSuffix);
            screen.bannerLink = bannerLink;
            FileHandle bannerFile = Gdx.files.local("banners/" + bannerName + "_" + sizeSuffix + ".png");
            if (!isInsideBannerFolder(bannerFile)) {
                Gdx.app.log("GameInfo", "Invalid banner name " + bannerName);
                return;
            }
            if (bannerFile.exists()) {
                try {
                    // The file is decoded here so that a corrupt copy fails inside this try; texture
                    // creation needs the GL thread, so loading is posted to it instead of running here.
                    new Pixmap(bannerFile).dispose();
                    Gdx.app.postRunnable(new BannerLoadTask(screen, bannerFile));
                    return;
                } catch (Exception e) {
                    screen.bannerTexture = null;
                    // the cached banner is deleted; classpath and internal files cannot be
                    if (bannerFile.type() == FileType.Classpath) {
                        throw new GdxRuntimeException("Cannot delete a classpath file: " + bannerFile.file());
                    }
                    if (bannerFile.type() == FileType.Internal) {
                        throw new GdxRuntimeException("Cannot delete an internal file: " + bannerFile.file());
                    }
                    bannerFile.file().delete();
                    Gdx.app.log("GameInfo", "Failed banner load " + e.getMessage());
                }
            } else {
                Gdx.app.log("GameInfo", "Load banner from url");
            }
            // Reached when no cached file exists and also after a corrupt one was deleted, so both
            // cases end in a fresh download.
            new Thread(new BannerDownloadTask(screen, bannerName, sizeSuffix, bannerFile)).start();
        }
    }

    @Override
    public void cancelled() {
        Gdx.app.log("GameInfo", "Game Info Online Cancelled");
    }
}
