package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN server part: the store's catalogue, {@code GET store_items}: the coin packs and the
 * no-ads pack (category "store"), each marked owned when the signed-in user has bought it, and the
 * game board's power-ups (category "powerup", their cost in coins) and slot machine rewards (category
 * "spin_reward", the coins a spin of each prize wins). The
 * app store's billing that would sell them is a stand-in that never completes a purchase, so
 * nothing here records one; {@link #owned} is what a verified purchase would fill.
 */
public final class Store {
    /** For each user id, the SKUs they own. */
    public final Map<Long, Set<String>> owned = new HashMap<Long, Set<String>>();

    static void register(final GameServer server) {
        server.handle("GET", "store_items", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return GameServer.json(server.store.catalogue(call.requireUser()));
            }
        });
    }

    public JsonArray catalogue(Accounts.User user) {
        Set<String> mine = owned.containsKey(user.id) ? owned.get(user.id) : new HashSet<String>();
        JsonArray items = new JsonArray();
        items.add(item("noads", "Remove ads", 2.99, 0, mine));
        items.add(item("coins_500", "500 coins", 0.99, 500, mine));
        items.add(item("coins_3000", "3,000 coins", 4.99, 3000, mine));
        items.add(item("coins_7000", "7,000 coins", 9.99, 7000, mine));
        items.add(item("coins_16000", "16,000 coins", 19.99, 16000, mine));
        items.add(boardItem("POWERUP_HEART_UPGRADE", "powerup", 100));
        items.add(boardItem("POWERUP_STAR_UPGRADE", "powerup", 250));
        items.add(boardItem("POWERUP_GOLDEN_UPGRADE", "powerup", 500));
        for (int coins : Spins.PRIZES) {
            items.add(boardItem("SPIN_REWARD_COINS_" + coins, "spin_reward", coins));
        }
        return items;
    }

    /**
     * An item of the game board: a power-up, bought with coins, or a reward of the slot machine,
     * which wins coins; its cost is the coins.
     */
    private static JsonObject boardItem(String id, String category, int cost) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("category", category);
        item.addProperty("name", id);
        item.addProperty("cost", cost);
        return item;
    }

    private static JsonObject item(String id, String name, double price, int coins, Set<String> mine) {
        JsonObject item = new JsonObject();
        String sku = "com.meldelix.gems." + id;
        item.addProperty("id", id);
        item.addProperty("sku", sku);
        item.addProperty("product_id", id);
        item.addProperty("product_key", "store." + id);
        item.addProperty("category", "store");
        item.addProperty("name", id.equals("noads") ? id : name);
        item.addProperty("default_name", name);
        item.addProperty("price", price);
        item.addProperty("owned", mine.contains(sku));
        JsonArray quantities = new JsonArray();
        if (coins > 0) {
            JsonObject quantity = new JsonObject();
            quantity.addProperty("resource", "coins");
            quantity.addProperty("amount", coins);
            quantities.add(quantity);
        }
        item.add("quantities", quantities);
        return item;
    }
}
