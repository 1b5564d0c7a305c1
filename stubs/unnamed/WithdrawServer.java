// Stand-in for the game's withdraw server: a small HTTP server on 127.0.0.1 that takes each withdraw
// request (<app_content>/<program>.php with paytm, amount, count), keeps its parameters and answers success.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts any path and method on a random local port. It merges query and form-body parameters
 * into one map, with the body winning on a repeated name and parts without "=" dropped. It records
 * that map in requests and replies 200 "success" without checking paytm, amount or count.
 */
public class WithdrawServer {
    public HttpServer server;
    public int port;
    public String url;
    public List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public static WithdrawServer start() throws IOException {
        WithdrawServer withdrawServer = new WithdrawServer();
        withdrawServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        withdrawServer.server.createContext("/", withdrawServer::handle);
        withdrawServer.server.start();
        withdrawServer.port = withdrawServer.server.getAddress().getPort();
        withdrawServer.url = "http://127.0.0.1:" + withdrawServer.port + "/";
        return withdrawServer;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.contains("=")) {
                String[] pair = part.split("=", 2);
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        requests.add(params);
        byte[] answer = "success".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
