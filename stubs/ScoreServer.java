// Stand-in for the game's score server (www.scores.example), which can't be had here.
// The game reaches it through the emulator JVM's settings -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// Run: java stubs/ScoreServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	/** Every submission recorded: game, series, name, score, email, country. */
	public static final List<Map<String, String>> submissions = new ArrayList<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/backend/scoresubmission.asp", exchange -> {
			Map<String, String> submission = query(exchange);
			synchronized (submissions) {
				submissions.add(submission);
			}
			System.out.println("score submitted: " + submission);
			reply(exchange, "OK");
		});
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			Map<String, String> request = query(exchange);
			List<Map<String, String>> best = new ArrayList<>();
			synchronized (submissions) {
				for (Map<String, String> s : submissions)
					if (s.get("game").equals(request.get("game")) && s.get("series").equals(request.get("series")))
						best.add(s);
			}
			best.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
			int count = Math.min(best.size(), Integer.parseInt(request.get("top")));
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < count; i++)
				text.append(i + 1).append(". ").append(best.get(i).get("name")).append(' ').append(best.get(i).get("score")).append("~~");
			reply(exchange, text.append('{').append(count).toString());
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> values = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("score server stand-in listening on localhost:" + args[0]);
	}
}
