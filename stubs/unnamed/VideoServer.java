// Stand-in for the video service (Dailymotion's video list API): a small HTTP server on 127.0.0.1 that answers
// /videos?search=<word>&limit=<n> with {"list":[{id, thumbnail_480_url, title, views_total}...]} from
// stubs/videoservice/catalogue.json (titles containing the word, case-insensitive, at most n), and serves each
// video's thumbnail at /thumb/<id>.png as a small solid-colour PNG. `broken` makes it answer text that is not JSON.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Imitates the video list service on a random local port. start loads the catalogue resource.
 * /videos keeps entries whose lower-cased title contains search, up to limit, and /thumb/ draws a
 * 160x90 one-colour PNG from the entry's color. The reply holds only list, with no paging fields.
 * While broken is set, /videos returns a cut-off JSON fragment instead.
 */
public class VideoServer {
    public HttpServer server;
    public int port;
    public String url;
    public JSONArray catalogue;
    public volatile boolean broken;

    public static VideoServer start() throws IOException {
        VideoServer videoServer = new VideoServer();
        try {
            videoServer.catalogue = new JSONArray(new String(
                    VideoServer.class.getResourceAsStream("/videoservice/catalogue.json").readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        videoServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        videoServer.server.createContext("/videos", videoServer::handleVideos);
        videoServer.server.createContext("/thumb/", videoServer::handleThumb);
        videoServer.server.start();
        videoServer.port = videoServer.server.getAddress().getPort();
        videoServer.url = "http://127.0.0.1:" + videoServer.port + "/videos?search=";
        return videoServer;
    }

    public void handleVideos(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : (query == null ? "" : query).split("&")) {
            String[] pair = part.split("=", 2);
            params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : catalogue.length();
        String answer;
        if (broken) {
            answer = "{\"list\": [{\"id\": ";
        } else {
            try {
                JSONArray list = new JSONArray();
                for (int i = 0; i < catalogue.length() && list.length() < limit; i++) {
                    JSONObject entry = catalogue.getJSONObject(i);
                    // An empty or missing search matches every title here, since contains("") is
                    // true, whereas the real service runs a text search rather than a plain
                    // substring test.
                    if (entry.getString("title").toLowerCase(Locale.ROOT).contains(search)) {
                        JSONObject video = new JSONObject();
                        video.put("id", entry.getString("id"));
                        video.put("thumbnail_480_url", "http://127.0.0.1:" + port + "/thumb/" + entry.getString("id") + ".png");
                        video.put("title", entry.getString("title"));
                        video.put("views_total", entry.getInt("views_total"));
                        list.put(video);
                    }
                }
                answer = new JSONObject().put("list", list).toString();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    public void handleThumb(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/thumb/".length());
        try {
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (name.equals(entry.getString("id") + ".png")) {
                    int rgb = Integer.parseInt(entry.getString("color").substring(1), 16);
                    send(exchange, 200, "image/png", solidPng(rgb, 160, 90));
                    return;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 404, "text/plain", "no such thumbnail".getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // An 8-bit RGB PNG of one colour: signature, IHDR, IDAT (zlib of rows, each with filter byte 0), IEND.
    public static byte[] solidPng(int rgb, int width, int height) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                zlib.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", pixels.toByteArray());
        writeChunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    public static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public void stop() {
        server.stop(0);
    }
}
