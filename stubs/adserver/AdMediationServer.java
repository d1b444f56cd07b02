// Stand-in for the ad mediation and report server that the bundled interstitial SDK talks to, on
// 127.0.0.1 at a free port. GET /rules answers each position's rules: its tags in order, naming
// the networks (a served tag points at GET /ad, which answers an HTML ad, ORMMA markup for the
// placement "ormma", a VAST video for "vast", none for "none"); POST /report takes the SDK's report
// uploads and counts the requests, displays and clicks in them; GET /track/EVENT counts the VAST
// ad's impression and tracking requests (its media file is not served).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdMediationServer {
    private static final List<String> SDK_NETWORKS =
            Arrays.asList("ADMOB", "GREYSTRIPE", "INMOBI", "ADCOLONY", "CHARTBOOST");

    private final HttpServer server;
    private final Map<String, String[]> rules = new LinkedHashMap<>();
    private int requests;
    private int displays;
    private int clicks;
    private final StringBuilder reports = new StringBuilder();
    private String lastAdQuery;
    private final Map<String, Integer> tracked = new TreeMap<>();

    public AdMediationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/rules", this::rules);
        server.createContext("/ad", this::ad);
        server.createContext("/report", this::report);
        server.createContext("/track/", this::track);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String rulesUrl() {
        return url() + "/rules";
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets a position's tags, in order: each "NETWORK", "NETWORK/placement" or
     *  "NETWORK/placement/signature". */
    public synchronized void setRules(String position, String... tags) {
        rules.put(position, tags);
    }

    public synchronized int requests() {
        return requests;
    }

    public synchronized int displays() {
        return displays;
    }

    public synchronized int clicks() {
        return clicks;
    }

    /** The bodies of the report uploads so far, one a line. */
    public synchronized String reports() {
        return reports.toString();
    }

    /** The query of the last ad request. */
    public synchronized String lastAdQuery() {
        return lastAdQuery;
    }

    /** The count of the VAST tracking requests so far, by event. */
    public synchronized Map<String, Integer> tracked() {
        return new TreeMap<>(tracked);
    }

    private synchronized void rules(HttpExchange exchange) throws IOException {
        try {
            JSONArray positions = new JSONArray();
            for (Map.Entry<String, String[]> entry : rules.entrySet()) {
                JSONArray tags = new JSONArray();
                for (int i = 0; i < entry.getValue().length; i++) {
                    String[] parts = entry.getValue()[i].split("/");
                    boolean sdk = SDK_NETWORKS.contains(parts[0]);
                    JSONObject tag = new JSONObject().put("id", entry.getKey() + "-" + i).put("network", parts[0])
                            .put("sdk", sdk);
                    if (parts.length > 1) {
                        tag.put("placement", parts[1]);
                    }
                    if (parts.length > 2) {
                        tag.put("signature", parts[2]);
                    }
                    if (!sdk) {
                        tag.put("url", url() + "/ad?kind=" + (parts.length > 1 ? parts[1] : "html"));
                    }
                    tags.put(tag);
                }
                positions.put(new JSONObject().put("name", entry.getKey()).put("adTags", tags));
            }
            answer(exchange, 200, new JSONObject().put("reportUrl", url() + "/report")
                    .put("positions", positions).toString(), "application/json");
        } catch (JSONException e) {
            answer(exchange, 500, e.toString(), "text/plain");
        }
    }

    private void ad(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            lastAdQuery = query;
        }
        String landing = url() + "/landing";
        if (query.contains("kind=none")) {
            answer(exchange, 204, "", "text/html");
        } else if (query.contains("kind=ormma")) {
            answer(exchange, 200, "<script src=\"ormma.js\"></script><a href=\"" + landing
                    + "\" onclick=\"ormma.expand()\">Gems rich ad</a>", "text/html");
        } else if (query.contains("kind=vast")) {
            String track = url() + "/track/";
            answer(exchange, 200, "<VAST version=\"2.0\"><Ad><InLine><Impression>" + track + "impression</Impression>"
                    + "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">" + track + "start</Tracking>"
                    + "<Tracking event=\"complete\">" + track + "complete</Tracking><Tracking event=\"close\">" + track
                    + "close</Tracking></TrackingEvents><MediaFiles><MediaFile bitrate=\"300\">" + url() + "/video.mp4"
                    + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", "text/xml");
        } else {
            answer(exchange, 200, "<a href=\"" + landing + "\">Gems ad</a>", "text/html");
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        int start = body.indexOf("data=");
        int end = body.indexOf("&vr=", start);
        try {
            JSONObject data = new JSONObject(body.substring(start + 5, end < 0 ? body.length() : end));
            synchronized (this) {
                reports.append(body).append('\n');
                requests += data.getJSONArray("requests").length();
                displays += data.getJSONArray("displays").length();
                clicks += data.getJSONArray("clicks").length();
            }
            answer(exchange, 200, "ok", "text/plain");
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            answer(exchange, 400, "bad report", "text/plain");
        }
    }

    private void track(HttpExchange exchange) throws IOException {
        synchronized (this) {
            tracked.merge(exchange.getRequestURI().getPath().substring("/track/".length()), 1, Integer::sum);
        }
        answer(exchange, 204, "", "text/plain");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        if (status != 204) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
