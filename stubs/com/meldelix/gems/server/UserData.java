package com.meldelix.gems.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the STAND-IN game server: the signed-in user's own record with their data. {@code GET
 * users/<id>} answers it; {@code PUT users/<id>/custom_data} with an object of texts saves those
 * keys first. Another account's id answers 403.
 */
final class UserData {
    private UserData() {
    }

    static void register(final GameServer server) {
        server.handle("GET", "users/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return GameServer.json(record(server, own(call)));
            }
        });
        server.handle("PUT", "users/*/custom_data", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                Accounts.User user = own(call);
                for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
                    user.customData.put(entry.getKey(), entry.getValue().getAsString());
                }
                return GameServer.json(record(server, user));
            }
        });
    }

    private static Accounts.User own(GameServer.Call call) throws GameServer.Fault {
        Accounts.User user = call.requireUser();
        if (!String.valueOf(user.id).equals(call.segment(0))) {
            throw new GameServer.Fault(403, "not your account");
        }
        return user;
    }

    /**
     * The account with its coins and custom data, its Facebook id (the {@link Graph}'s id for it)
     * and its extended data (spin energy and spins, {@link Spins}).
     */
    static JsonObject record(GameServer server, Accounts.User user) {
        JsonObject json = user.toJson();
        json.addProperty("coin", user.coin);
        json.addProperty("facebook_id", String.valueOf(user.id));
        json.add("extended_data", server.spins.extendedData(user));
        JsonObject customData = new JsonObject();
        for (Map.Entry<String, String> entry : user.customData.entrySet()) {
            customData.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("custom_data", customData);
        return json;
    }
}
