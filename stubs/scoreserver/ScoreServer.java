/*
 * Stand-in for the game's online score server, which can't be had here. It keeps the players in
 * memory and answers the four .php paths that HighScoreServerClient calls, with the parameters it
 * sends and the JSON fields it reads. Runs and tests reach it by pointing the JVM's proxy settings
 * (http.proxyHost, http.proxyPort) at it, so the URLs in the app stay as they are.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	/** A player's row: handle, best wave, coins of that wave. */
	public static class Player {
		public final String handle;
		public int waves, coins;

		Player(String handle, int waves, int coins) {
			this.handle = handle;
			this.waves = waves;
			this.coins = coins;
		}
	}

	private final Map<String, Player> players = new LinkedHashMap<>();
	private HttpServer server;

	/** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized Player player(String handle) {
		return players.get(handle);
	}

	public synchronized void addPlayer(String handle, int waves, int coins) {
		players.put(handle, new Player(handle, waves, coins));
	}

	private synchronized String answer(String path, Map<String, String> p) {
		String handle = p.get("handle");
		Player known = players.get(handle);
		if (path.endsWith("/create_player.php")) {
			if (handle == null || known != null) return "{\"success\":0}";
			addPlayer(handle, Integer.parseInt(p.get("waves")), Integer.parseInt(p.get("coins")));
			return "{\"success\":1}";
		}
		if (path.endsWith("/get_player_details.php")) {
			return "{\"success\":" + (known == null ? 0 : 1) + "}";
		}
		if (path.endsWith("/update_score.php")) {
			if (known == null) return "{\"success\":0}";
			known.waves = Integer.parseInt(p.get("waves"));
			known.coins = Integer.parseInt(p.get("coins"));
			return "{\"success\":1}";
		}
		if (path.endsWith("/get_all_scores.php")) {
			if (players.isEmpty()) return "{\"success\":0}";
			List<Player> ranked = new ArrayList<>(players.values());
			ranked.sort((a, b) -> a.waves != b.waves ? b.waves - a.waves : b.coins - a.coins);
			StringBuilder json = new StringBuilder("{\"success\":1,\"all_scores\":[");
			for (Player r : ranked) {
				if (r != ranked.get(0)) json.append(',');
				json.append("{\"handle\":\"").append(r.handle.replace("\\", "\\\\").replace("\"", "\\\""))
						.append("\",\"waves\":\"").append(r.waves).append("\",\"coins\":\"").append(r.coins).append("\"}");
			}
			return json.append("]}").toString();
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String form = exchange.getRequestURI().getRawQuery();
		if (exchange.getRequestMethod().equals("POST")) {
			form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		String body = answer(exchange.getRequestURI().getPath(), params);
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
