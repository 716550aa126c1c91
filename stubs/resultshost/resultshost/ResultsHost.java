/*
 * Stand-in for the app's results host (www.results-host.example), which cannot be had here.
 * Serves the JSON files of a folder under /android/results/ (404 for a file it lacks) and keeps
 * the device table that DatabaseHandler updates through /android/results/device.php?regid=..&active=0|1.
 * The app's URLs stay as written: point the JVM at it with http.proxyHost=127.0.0.1 and http.proxyPort.
 * Run alone: java resultshost.ResultsHost FOLDER PORT
 */
package resultshost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResultsHost {

    /** The device table: registration id to active. */
    public final Map<String, Boolean> devices = new ConcurrentHashMap<>();

    private final Path folder;
    private final HttpServer server;

    public ResultsHost(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/results/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/android/results/".length());
        byte[] body = null;
        if (name.equals("device.php")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    query.put(kv[0], kv[1]);
                }
            }
            if (query.containsKey("regid") && query.containsKey("active")) {
                devices.put(query.get("regid"), query.get("active").equals("1"));
                body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            Path file = folder.resolve(name);
            if (!name.contains("/") && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        ResultsHost host = new ResultsHost(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("results host on 127.0.0.1:" + host.port() + ", serving " + args[0]);
    }
}
