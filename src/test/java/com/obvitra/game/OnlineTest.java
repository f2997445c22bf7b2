/*
 * Runs the networking for real: HeadlessNet replaces the mocked net, and local handlers answer the
 * info, banner image and stat paths. The tests cover Settings.requestInfo toggling infoLoaded, the
 * banner being downloaded, stored and later read back from storage, and the stat upload at the end
 * of a round. Replies arrive on background threads, so the tests poll or use Mockito timeouts.
 */
package com.obvitra.game;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.p3q.obvitra.core.Counter;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Stats;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

/**
 * The online part against a server on loopback that the game reaches as its HTTP proxy.
 */
class OnlineTest {
	ApplicationLogger logger = mock(ApplicationLogger.class);
	HttpServer server;
	BufferedImage banner = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);

	@BeforeEach
	void setUp() throws IOException {
		Headless.start();
		// A real HeadlessNet replaces the mock that Headless.start installed, so requests actually
		// go out.
		Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
		Gdx.app.setApplicationLogger(logger);
		Stats.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Stats.calendar = Calendar.getInstance();
		// Gives the 15 pixels distinct opaque colours: pixel i gets 0xFF000000 | i · 0x110D07, so
		// i = 1 is 0xFF110D07.
		for (int i = 0; i < 15; i++) {
			banner.setRGB(i % 5, i / 5, 0xFF000000 | i * 0x110D07);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(banner, "png", png);
		// Port 0 lets the system pick a free port, which the proxy setting reads back below.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/info/simple.php", exchange -> answer(exchange, 200, "testbanner|http://link.example|2020-01-02".getBytes()));
		server.createContext("/info/banners/shit/testbanner_s.png", exchange -> answer(exchange, 200, png.toByteArray()));
		server.createContext("/info/stat.php", exchange -> answer(exchange, 200, new byte[0]));
		server.start();
		// With these standard Java proxy properties, plain HTTP requests to any host are sent to
		// the local server.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterEach
	void tearDown() {
		// Proxy settings are cleared and stored banners deleted so later tests start without them.
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Gdx.files.local("banners").deleteDirectory();
	}

	static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		// A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Polls every 50 ms for up to 100 tries, about 5 s, then asserts the condition.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void infoRequestIsLoadedOnlyWhileTheServerAnswers() throws Exception {
		Settings.infoLoaded = false;
		Settings.requestInfo();
		await(() -> Settings.infoLoaded);
		// Once the server is stopped the request fails, and infoLoaded is expected to drop back to
		// false.
		server.stop(0);
		Settings.requestInfo();
		await(() -> !Settings.infoLoaded);
	}

	@Test
	void aCorruptStoredBannerIsDownloadedAgainStoredAsTheSameImageThenLoadedFromStorage() throws Exception {
		// A file that is not a PNG is stored first, so the listener must download the banner again
		// and overwrite it.
		Gdx.files.local("banners/testbanner_s.png").writeString("not a png", false);
		GameScreen screen = new GameScreen();
		HttpRequest request = new HttpRequest("GET");
		request.setUrl("http://game-info.example/info/simple.php?lang=pl");
		Gdx.net.sendHttpRequest(request, new GameInfoListener(screen));
		await(() -> screen.bannerTexture != null);
		CountDownLatch written = new CountDownLatch(1);
		// Waits for a runnable posted now to run on the application thread, so work the listener
		// posted earlier has run as well.
		Gdx.app.postRunnable(written::countDown);
		assertTrue(written.await(5, TimeUnit.SECONDS));
		assertEquals(Stats.dateFormat.parse("2020-01-02"), Stats.now);
		assertEquals("http://link.example", screen.bannerLink);
		// The stored file must decode to the same pixels as the served image.
		BufferedImage stored = ImageIO.read(Gdx.files.local("banners/testbanner_s.png").file());
		assertArrayEquals(banner.getRGB(0, 0, 5, 3, null, 0, 5), stored.getRGB(0, 0, 5, 3, null, 0, 5));

		Gdx.net.sendHttpRequest(request, new GameInfoListener(screen));
		// The second request finds a valid stored banner and loads it without downloading.
		verify(logger, timeout(5000)).log("GameInfo", "Banner loaded from storage");
	}

	@Test
	void roundEndUploadsTheStats() {
		// With the score equal to the best, endRound saves nothing new and only sends the stat
		// request.
		Counter.value = Stats.score = 0;
		new GameScreen().endRound();
		verify(logger, timeout(5000)).log("GameInfo", "Game Stat Success");
	}
}
