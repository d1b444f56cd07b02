package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN server part: the accounts of {@link GameServer}, their sessions, and the account
 * endpoints: {@code POST users} (sign up, or sign in to an existing email), {@code POST
 * users/preview_merge.json} and {@code POST users/<id>/merge.json}.
 */
public class Accounts {
    /** The longest user name the server takes. */
    static final int MAX_NAME = 40;

    /** One account. */
    public static class User {
        public final long id;
        public String email;
        public String name;
        public String password;
        /** The key this user's encrypted requests are sealed with. */
        public final String requestKey;
        /** The account this one was merged into, or null; the merge runs until mergeEnds. */
        public User mergedInto;
        long mergeEnds;
        /** The user's coins. */
        public long coin;
        /** The data the app keeps on the server for the user, by key. */
        public final Map<String, String> customData = new HashMap<String, String>();

        User(long id, String email, String name, String password, String requestKey) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.password = password;
            this.requestKey = requestKey;
            customData.put("RedeemedPromos", "[]");
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("login", email);
            json.addProperty("name", name);
            json.addProperty("email", email);
            json.addProperty("request_key", requestKey);
            return json;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<Long, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    /** For each user, the account a preview offered to merge into. */
    private final Map<Long, Long> previews = new HashMap<Long, Long>();
    private long nextId = 1000;
    /** How long a merge runs; meanwhile the merged account's sign-ins and merges get 418. */
    public long mergeMillis = 10000;

    static void register(GameServer server) {
        final Accounts accounts = server.accounts;
        server.handle("POST", "users", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return accounts.signUpOrIn(call);
            }
        });
        server.handle("POST", "users/preview_merge.json", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return accounts.previewMerge(call);
            }
        });
        server.handle("POST", "users/*/merge.json", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return accounts.merge(call);
            }
        });
    }

    public synchronized User create(String email, String name, String password) {
        User user = new User(nextId++, email, name, password, new BigInteger(64, random).toString(36));
        users.put(user.id, user);
        return user;
    }

    public synchronized List<User> all() {
        return new ArrayList<User>(users.values());
    }

    public User get(long id) {
        return users.get(id);
    }

    public User byName(String name) {
        for (User user : users.values()) {
            if (user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    public User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** Forgets every session, as a server restart would. */
    public void dropSessions() {
        sessions.clear();
    }

    String newSession(User user) {
        String id = new BigInteger(128, random).toString(36);
        sessions.put(id, user);
        return id;
    }

    User authenticate(GameServer.Call call) {
        String cookies = call.header("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(GameServer.SESSION_COOKIE)
                        && sessions.containsKey(unquote(pair[1]))) {
                    return sessions.get(unquote(pair[1]));
                }
            }
        }
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)),
                    StandardCharsets.UTF_8).split(":", 2);
            User user = pair.length == 2 ? byEmail(pair[0]) : null;
            if (user != null && user.password.equals(pair[1])) {
                call.startSession(user);
                return user;
            }
        }
        return null;
    }

    /**
     * Signs up a new email with a name, or signs in to an existing one: 400 for a missing email or
     * password or a wrong device hash, 401 for a wrong password, 404 for an unknown email without a
     * name, 412 for a name that is too long or taken, 418 while the account is being merged.
     */
    GameServer.Reply signUpOrIn(GameServer.Call call) throws Exception {
        JsonObject body = call.json();
        String email = text(body, "email");
        String name = text(body, "name");
        String password = text(body, "password");
        if (email.isEmpty() || password.isEmpty()) {
            throw new GameServer.Fault(400, "email and password are needed");
        }
        if (!deviceHash(call, email).equals(call.query.get("hash"))) {
            throw new GameServer.Fault(400, "wrong device hash");
        }
        User user = byEmail(email);
        if (user != null) {
            checkMergeDone(user);
            if (!user.password.equals(password)) {
                throw new GameServer.Fault(401, "wrong password");
            }
        } else if (name.isEmpty()) {
            throw new GameServer.Fault(404, "no account for " + email);
        } else if (name.length() > MAX_NAME) {
            throw new GameServer.Fault(412, "name longer than " + MAX_NAME);
        } else if (byName(name) != null) {
            throw new GameServer.Fault(412, "name taken");
        } else {
            user = create(email, name, password);
        }
        call.startSession(user);
        return GameServer.json(user.toJson());
    }

    /**
     * Shows the signed-in account and the one named by the body's {@code merge_login} and {@code
     * merge_password}: 401 without a session or for a wrong password, 412 for an unknown or the same
     * account (a social {@code merge_token} names none here).
     */
    GameServer.Reply previewMerge(GameServer.Call call) throws Exception {
        User guest = call.requireUser();
        JsonObject body = call.json();
        User other = byEmail(text(body, "merge_login"));
        if (other == null || other == guest) {
            throw new GameServer.Fault(412, "no other account by that login");
        }
        if (!other.password.equals(text(body, "merge_password"))) {
            throw new GameServer.Fault(401, "wrong password");
        }
        previews.put(guest.id, other.id);
        JsonArray both = new JsonArray();
        both.add(guest.toJson());
        both.add(other.toJson());
        return GameServer.json(both);
    }

    /**
     * Merges the signed-in account into the previewed one and signs in to that: 401 without a
     * session, 418 while the signed-in account's merge runs, 404 for an unknown id, 412 when no
     * preview offered that account.
     */
    GameServer.Reply merge(GameServer.Call call) throws Exception {
        User guest = call.requireUser();
        checkMergeDone(guest);
        User into = users.get(Long.parseLong(call.segment(0)));
        if (into == null) {
            throw new GameServer.Fault(404, "no such account");
        }
        if (!Long.valueOf(into.id).equals(previews.remove(guest.id))) {
            throw new GameServer.Fault(412, "merge not previewed");
        }
        guest.mergedInto = into;
        guest.mergeEnds = System.currentTimeMillis() + mergeMillis;
        call.startSession(into);
        return GameServer.json(into.toJson());
    }

    /** 418 while the user's merge into another account runs; 404 once it is done. */
    private static void checkMergeDone(User user) throws GameServer.Fault {
        if (user.mergedInto != null) {
            boolean running = System.currentTimeMillis() < user.mergeEnds;
            throw new GameServer.Fault(running ? 418 : 404, running ? "merge in progress" : "account merged");
        }
    }

    /** The hash the client sends with a sign-up: MD5 hex of "<agent>, <version>, <email>". */
    private static String deviceHash(GameServer.Call call, String email) throws Exception {
        String agent = String.valueOf(call.header("User-Agent"));
        String app = agent.substring(0, Math.max(0, agent.indexOf('/')));
        String text = app + ", " + call.query.get("client_version") + ", " + email.toLowerCase();
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The body's value as trimmed text, "" when it is missing or null. */
    static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static String unquote(String value) {
        return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
