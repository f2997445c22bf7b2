// Stand-in for the game's own servers, game-info.example and banners.example: not the real
// service. The game reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT).
// Run: java stubs/InfoServer.java PORT [BANNER_NAME [STAT_STATUS]]
//   GET /info/simple.php                        -> banner|link|date, the date today's (yyyy-MM-dd)
//   GET /info/banners/<appName>/<name>_<s|m|l>.png -> that PNG from stubs/banners
//   GET /info/stat.php?...                      -> STAT_STATUS (200), printing the query
// BANNER_NAME defaults to the first <name>_s.png in stubs/banners.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class InfoServer {
	static final File BANNERS = new File("stubs/banners");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String banner = args.length > 1 ? args[1] : Arrays.stream(BANNERS.list()).filter(n -> n.endsWith("_s.png")).sorted()
				.findFirst().map(n -> n.substring(0, n.length() - "_s.png".length())).orElse("none");
		int statStatus = args.length > 2 ? Integer.parseInt(args[2]) : 200;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/info/simple.php", exchange -> answer(exchange, 200,
				(banner + "|http://banners.example/" + banner + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
						.getBytes(StandardCharsets.UTF_8)));
		server.createContext("/info/banners/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(BANNERS, path.substring(path.lastIndexOf('/') + 1));
			if (file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/info/stat.php", exchange -> {
			System.out.println("stats upload: " + exchange.getRequestURI().getQuery());
			answer(exchange, statStatus, new byte[0]);
		});
		server.start();
		System.out.println("InfoServer on localhost:" + port + ", banner " + banner);
	}

	static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
