// Stand-in for the ad engine server (the maker's ad service, not rebuilt here). It listens on
// 127.0.0.1 at a free port (getUrl, for the AdEngineUrl setting) and answers the "adEngine"
// plugin's completeActivity: a credit that it issued (issueCredit) is redeemed once for its
// reward; an unknown or spent credit, or another method, gets an error.
package adengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEngineServer {
    private final HttpServer server;
    private final Map<String, JSONObject> rewards = new HashMap<String, JSONObject>();
    private final Set<String> spent = new HashSet<String>();

    public AdEngineServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Issues a credit for the reward; the answer is the credit's payload as the client keeps it. */
    public synchronized JSONObject issueCredit(String rewardType, String rewardValue)
            throws JSONException {
        String creditId = UUID.randomUUID().toString();
        rewards.put(creditId, new JSONObject().put("type", rewardType).put("value", rewardValue));
        return new JSONObject().put("creditId", creditId);
    }

    private synchronized JSONObject redeem(JSONObject parameters) throws JSONException {
        String creditId = parameters.getJSONObject("activityPayload").optString("creditId");
        if (!rewards.containsKey(creditId)) {
            return new JSONObject().put("error", "unknown credit");
        }
        if (!spent.add(creditId)) {
            return new JSONObject().put("error", "credit already spent");
        }
        return new JSONObject().put("data", new JSONObject().put("reward", rewards.get(creditId)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            if ("adEngine".equals(request.optString("plugin"))
                    && "completeActivity".equals(request.optString("method"))) {
                reply = redeem(request.getJSONObject("parameters"));
            } else {
                reply = new JSONObject().put("error", "unknown method");
            }
        } catch (JSONException e) {
            reply = new JSONObject();
            try {
                reply.put("error", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
                // a plain string always fits
            }
        }
        byte[] bytes = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.has("error") ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
