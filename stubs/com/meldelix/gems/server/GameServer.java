package com.meldelix.gems.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * STAND-IN for the game server, which is not rebuilt here: a small HTTP/1.1 server in the app's
 * process on 127.0.0.1 and a free port, keeping all its state in memory. It answers the paths the
 * app's server commands call, computed from the requests, sets the {@code _CWFServer_session}
 * cookie and sends a well-formed {@code Client-Version} header with every answer. It writes the
 * headers itself because the names must keep their case ({@code Set-Cookie}).
 *
 * <p>Start: {@code GameServer server = GameServer.start(); System.setProperty("ServerUrl",
 * server.getUrl());} (the start command and the tests' {@code TestServer} do this).
 *
 * <p>Add an endpoint: in a class of this folder, write {@code static void register(GameServer
 * server)} that calls {@code server.handle("POST", "games/{@literal *}/nudge", handler)} for each
 * path ({@code *} matches one path segment: {@code call.segment(0)}), keeping its state in its own
 * fields, and add one line calling it to the constructor below. A handler returns
 * {@link #json(JsonElement)} or {@link #empty()}, or throws {@link Fault} with a status; {@code
 * call.requireUser()} is the signed-in user, 401 when there is none. Handlers run one at a time.
 */
public class GameServer {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** An error status with its message, thrown by a handler. */
    public static class Fault extends Exception {
        final int status;

        public Fault(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A status and a JSON body (or none). */
    public static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final String SESSION_COOKIE = "_CWFServer_session";

    public final Accounts accounts = new Accounts();
    public final Leaderboards leaderboards = new Leaderboards();
    public final Store store = new Store();
    public final Games games = new Games(this);
    public final Promotions promotions = new Promotions();
    /** The Facebook Graph stand-in's app requests; the users' spin energy and spins. */
    public final Graph graph;
    public final Spins spins;
    /** The newest client's major and minor version, and the secure and client flags, as sent. */
    public String clientVersion = "1,0,0,0";

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final ServerSocket socket;
    private final ExecutorService connections = Executors.newCachedThreadPool();

    public GameServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Accounts.register(this);
        graph = Graph.register(this);
        spins = Spins.register(this, graph);
        Leaderboards.register(this);
        AccountSettings.register(this);
        Store.register(this);
        Games.register(this);
        Promotions.register(this);
        UserData.register(this);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static GameServer start() throws IOException {
        final GameServer server = new GameServer();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "GameServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
        connections.shutdownNow();
    }

    /** Routes {@code method} and {@code path} (no leading slash, {@code *} for one segment). */
    public void handle(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public static Reply json(JsonElement body) {
        return new Reply(200, body.toString());
    }

    public static Reply empty() {
        return new Reply(200, "");
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                try {
                    connections.execute(new Runnable() {
                        @Override
                        public void run() {
                            serve(client);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    // stopped while this connection came in: it gets none
                    client.close();
                    return;
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = connection.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    throw new IOException("body cut short");
                }
                read += n;
            }
            Call call = new Call(this, requestLine[0], requestLine[1], headers, new String(body, "UTF-8"));
            Reply reply;
            synchronized (this) {
                reply = dispatch(call);
            }
            write(connection.getOutputStream(), reply, call.newSession);
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply dispatch(Call call) {
        String request = call.method + " " + call.path;
        Handler handler = routes.get(request);
        call.segments = new ArrayList<String>();
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            List<String> segments = handler == null ? match(route.getKey(), request) : null;
            if (segments != null) {
                handler = route.getValue();
                call.segments = segments;
            }
        }
        if (handler == null) {
            return error(404, "no such path: " + request);
        }
        try {
            return handler.handle(call);
        } catch (Fault fault) {
            return error(fault.status, fault.getMessage());
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }

    /** The segments that the route's {@code *} parts matched, or null when it does not match. */
    private static List<String> match(String route, String request) {
        String[] want = route.split("/");
        String[] got = request.split("/");
        if (want.length != got.length) {
            return null;
        }
        List<String> segments = new ArrayList<String>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                segments.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return null;
            }
        }
        return segments;
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(status, body.toString());
    }

    private void write(OutputStream out, Reply reply, String newSession) throws IOException {
        byte[] body = reply.body.getBytes("UTF-8");
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(" Status\r\n");
        head.append("Content-Type: application/json; charset=utf-8\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Connection: close\r\n");
        head.append("Client-Version: ").append(clientVersion).append("\r\n");
        if (newSession != null) {
            head.append("Set-Cookie: ").append(SESSION_COOKIE).append('=').append(newSession)
                    .append("; Path=/; HttpOnly\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String method;
        /** The path without its leading slash and query. */
        public final String path;
        public final Map<String, String> query = new HashMap<String, String>();
        public final String body;
        final Map<String, String> headers;
        List<String> segments;
        String newSession;
        private final GameServer server;

        Call(GameServer server, String method, String target, Map<String, String> headers, String body)
                throws IOException {
            this.server = server;
            this.method = method;
            this.headers = headers;
            this.body = body;
            int mark = target.indexOf('?');
            path = target.substring(1, mark < 0 ? target.length() : mark);
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }

        /** The path segment that the route's {@code index}-th {@code *} matched. */
        public String segment(int index) {
            return segments.get(index);
        }

        /** A request header by its name in any case, or null. */
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        /** The body as a JSON object (an empty one when there is no body); 400 when it is not one. */
        public JsonObject json() throws Fault {
            if (body.isEmpty()) {
                return new JsonObject();
            }
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fault(400, "body is not a JSON object");
            }
        }

        /** The signed-in user, by the session cookie, else by the Authorization header; 401 for none. */
        public Accounts.User requireUser() throws Fault {
            Accounts.User user = server.accounts.authenticate(this);
            if (user == null) {
                throw new Fault(401, "not signed in");
            }
            return user;
        }

        /** Starts a session for the user: the answer sets its cookie. */
        public void startSession(Accounts.User user) {
            newSession = server.accounts.newSession(user);
        }
    }
}
