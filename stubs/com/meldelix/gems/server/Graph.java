package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN server part: the Facebook Graph that the Facebook SDK stand-in ({@code com.facebook})
 * calls, under {@code graph/}, as the signed-in user of {@link GameServer} (its access token is the
 * game's authorization). Everyone's Facebook id is their user id, and their friends are the
 * server's other users. App requests sent to a user are kept until that user deletes them:
 * {@code GET graph/me}, {@code GET graph/me/friends}, {@code POST graph/me/apprequests} ({@code
 * to} ids comma-separated, {@code message}, {@code title}, {@code data}; 400 for no or an unknown
 * recipient), {@code GET graph/<user>/apprequests} (the user's own only, 403 otherwise), {@code
 * GET} and {@code DELETE graph/<request>} (404 for none of the user's).
 */
public class Graph {
    /** One app request as its recipient holds it; its id is "request_recipient". */
    public static class AppRequest {
        public final String request;
        public final Accounts.User from;
        public final Accounts.User to;
        public final String message;
        public final String data;
        public final long createdTime;

        AppRequest(String request, Accounts.User from, Accounts.User to, String message, String data) {
            this.request = request;
            this.from = from;
            this.to = to;
            this.message = message;
            this.data = data;
            this.createdTime = System.currentTimeMillis() / 1000;
        }

        public String id() {
            return request + "_" + to.id;
        }

        /** The spins the data names, 0 for none. */
        public int spins() {
            JsonObject json = payload();
            return json.has("spins") ? json.get("spins").getAsInt() : 0;
        }

        public boolean asking() {
            JsonObject json = payload();
            return json.has("asking") && json.get("asking").getAsBoolean();
        }

        private JsonObject payload() {
            try {
                return JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id());
            json.addProperty("message", message);
            json.addProperty("data", data);
            json.add("from", person(from));
            json.addProperty("created_time", createdTime);
            return json;
        }
    }

    /** Every request not yet deleted, oldest first. */
    public final List<AppRequest> requests = new ArrayList<AppRequest>();
    private final Accounts accounts;
    private long nextRequest = 5000;

    private Graph(Accounts accounts) {
        this.accounts = accounts;
    }

    static Graph register(GameServer server) {
        final Graph graph = new Graph(server.accounts);
        server.handle("GET", "graph/me", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return GameServer.json(person(call.requireUser()));
            }
        });
        server.handle("GET", "graph/me/friends", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = call.requireUser();
                JsonArray friends = new JsonArray();
                for (Accounts.User other : graph.accounts.all()) {
                    if (other != user && other.mergedInto == null) {
                        friends.add(person(other));
                    }
                }
                return GameServer.json(data(friends));
            }
        });
        server.handle("POST", "graph/me/apprequests", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return graph.send(call);
            }
        });
        server.handle("GET", "graph/*/apprequests", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = call.requireUser();
                if (!call.segment(0).equals(String.valueOf(user.id))) {
                    throw new GameServer.Fault(403, "another user's requests");
                }
                JsonArray list = new JsonArray();
                for (AppRequest request : graph.requests) {
                    if (request.to == user) {
                        list.add(request.toJson());
                    }
                }
                return GameServer.json(data(list));
            }
        });
        server.handle("GET", "graph/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return GameServer.json(graph.find(call.requireUser(), call.segment(0)).toJson());
            }
        });
        server.handle("DELETE", "graph/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                graph.requests.remove(graph.find(call.requireUser(), call.segment(0)));
                JsonObject done = new JsonObject();
                done.addProperty("success", true);
                return GameServer.json(done);
            }
        });
        return graph;
    }

    /** The user's request by its id or by its request part alone; 404 for none. */
    public AppRequest find(Accounts.User user, String id) throws GameServer.Fault {
        for (AppRequest request : requests) {
            if (request.to == user && (id.equals(request.id()) || id.equals(request.request))) {
                return request;
            }
        }
        throw new GameServer.Fault(404, "no such request");
    }

    private GameServer.Reply send(GameServer.Call call) throws Exception {
        Accounts.User from = call.requireUser();
        String to = call.query.get("to");
        List<Accounts.User> recipients = new ArrayList<Accounts.User>();
        for (String id : to == null ? new String[0] : to.split(",")) {
            Accounts.User recipient = id.matches("[0-9]+") ? accounts.get(Long.parseLong(id)) : null;
            if (recipient == null || recipient == from) {
                throw new GameServer.Fault(400, "no such friend: " + id);
            }
            recipients.add(recipient);
        }
        if (recipients.isEmpty()) {
            throw new GameServer.Fault(400, "no recipients");
        }
        String request = String.valueOf(nextRequest++);
        JsonArray sent = new JsonArray();
        for (Accounts.User recipient : recipients) {
            requests.add(new AppRequest(request, from, recipient,
                    String.valueOf(call.query.get("message")), String.valueOf(call.query.get("data"))));
            sent.add(String.valueOf(recipient.id));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("request", request);
        reply.add("to", sent);
        return GameServer.json(reply);
    }

    static JsonObject person(Accounts.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(user.id));
        json.addProperty("name", user.name);
        return json;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject json = new JsonObject();
        json.add("data", list);
        return json;
    }
}
