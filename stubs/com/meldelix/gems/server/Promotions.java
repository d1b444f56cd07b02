package com.meldelix.gems.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the STAND-IN game server: {@code POST promotions?promotion_identifier=ID} grants the
 * signed-in user a promotion's coins, once per user; a second claim answers 412, an unknown
 * promotion 404.
 */
public class Promotions {
    /** The promotions the server offers: identifier to the coins it grants. */
    public final Map<String, Long> coins = new HashMap<String, Long>();
    private final Set<String> granted = new HashSet<String>();

    static void register(GameServer server) {
        final Promotions promotions = server.promotions;
        promotions.coins.put("sms_invite", 100L);
        server.handle("POST", "promotions", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return promotions.grant(call.requireUser(), call.query.get("promotion_identifier"));
            }
        });
    }

    private GameServer.Reply grant(Accounts.User user, String identifier) throws GameServer.Fault {
        Long reward = identifier == null ? null : coins.get(identifier);
        if (reward == null) {
            throw new GameServer.Fault(404, "no such promotion: " + identifier);
        }
        if (!granted.add(user.id + "/" + identifier)) {
            throw new GameServer.Fault(412, "promotion already granted");
        }
        user.coin += reward;
        JsonObject body = new JsonObject();
        body.addProperty("promotion_identifier", identifier);
        body.addProperty("coin", user.coin);
        return GameServer.json(body);
    }
}
