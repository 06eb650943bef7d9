/* Stand-in for the game's highscore server, which can't be had here. It keeps each score posted to
 * score_android.php whose two hashes check out (answer "ok", else "nok"), and lists the best 1000 at
 * highscores_android.php, one "score:name" line each, a score without a name and the places after the last
 * entry under "-", those at score 0.
 * By hand: java stubs/highscores/HighscoreServer.java [port], port 80 by default (the game reaches it as
 * highscores.example, which stubs/hosts points at 127.0.0.1). */
package highscores;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HighscoreServer {
    /** The salt the game adds to the score for the second hash. */
    public static final String SALT = "SCORE_SALT_PLACEHOLDER";

    private final HttpServer server;
    private final String salt;
    private final List<Object[]> entries = new ArrayList<Object[]>();

    public HighscoreServer(int port, String salt) throws IOException {
        this.salt = salt;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/magic-alchemist/score/score_android.php", this::score);
        server.createContext("/magic-alchemist/score/highscores_android.php", this::highscores);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new HighscoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 80, SALT);
    }

    public void stop() {
        server.stop(0);
    }

    private void score(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String score = form.getOrDefault("a", "");
        boolean valid = score.matches("\\d{1,9}") && md5(score).equals(form.get("b")) && md5(score + salt).equals(form.get("c"));
        if (valid) {
            synchronized (entries) {
                int place = 0;
                while (place < entries.size() && (Integer) entries.get(place)[0] >= Integer.parseInt(score)) {
                    place++;
                }
                String name = form.getOrDefault("d", "");
                entries.add(place, new Object[] { Integer.parseInt(score), name.isEmpty() ? "-" : name });
            }
        }
        answer(exchange, valid ? "ok" : "nok");
    }

    private void highscores(HttpExchange exchange) throws IOException {
        StringBuilder list = new StringBuilder();
        synchronized (entries) {
            for (int place = 0; place < 1000; place++) {
                list.append(place < entries.size() ? entries.get(place)[0] + ":" + entries.get(place)[1] : "0:-").append('\n');
            }
        }
        answer(exchange, list.toString());
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
