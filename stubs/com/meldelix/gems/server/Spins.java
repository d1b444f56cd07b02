package com.meldelix.gems.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN server part: each user's spin energy and spin list, and the endpoints on them.
 * Energy is stored with the time of its last update and regenerates one unit per {@link
 * #REGEN_SECONDS} up to {@link #MAX_ENERGY}, as the app counts it. The spin list holds the coins
 * that each coming spin wins, drawn at random; each spin sent (whatever the slot machine's reward
 * type text) wins the user its list entry. {@link UserData} sends both with the user's record.
 * <ul>
 * <li>{@code GET spins}: the spin list, as texts.
 * <li>{@code POST spins}: {@code {"data": Base64(AES/ECB/PKCS5("v2,<outcome>,..."))}} under the
 * user's request key (UTF-8, zero-padded to 16 bytes): each outcome spends one energy and wins the
 * next list entry; 400 for a body that does not open or another version, 412 for more outcomes
 * than energy.
 * <li>{@code POST reward_energy}: {@code {"data": Base64(IV + AES/CBC/PKCS5(json))}} under the
 * first 16 bytes of SHA-256 of the request key, json {@code reward_type} "gift_spins", {@code
 * reward_senders} (the user's gift request ids, comma-separated) and {@code user_id}: each gift
 * of the user's not yet claimed adds its spins to the energy, up to {@link #giftsPerDay} a day;
 * answers {@code updated_energy} and {@code rewarded_for_senders} (the ids claimed now or before).
 * 400 for a body that does not open, 412 for another reward type or user.
 * </ul>
 */
public class Spins {
    public static final int MAX_ENERGY = 5;
    public static final int REGEN_SECONDS = 5760;
    /** What a spin can win. */
    static final int[] PRIZES = {3, 5, 10, 25, 50};

    /** One user's energy and spin list. */
    public static class Wallet {
        public int energy = MAX_ENERGY;
        /** Unix seconds. */
        public long lastUpdate = now();
        public final List<Integer> spins = new ArrayList<Integer>();
        /** The gift requests claimed, and how many of them today. */
        final List<String> claimed = new ArrayList<String>();
        long giftDay;
        int giftsToday;

        /** Energy regenerated since the last update: a unit a period, up to the free slots. */
        int regenerated() {
            long units = (now() - lastUpdate) / REGEN_SECONDS;
            return (int) Math.max(0, Math.min(MAX_ENERGY - energy, units));
        }

        public int total() {
            return energy + regenerated();
        }

        /** Folds the regenerated units into the stored energy, keeping the part of a period passed. */
        void settle() {
            int units = regenerated();
            energy += units;
            lastUpdate += (long) units * REGEN_SECONDS;
        }
    }

    /** How many gifts a user can claim a day; the rest wait. */
    public int giftsPerDay = 5;
    private final Map<Long, Wallet> wallets = new HashMap<Long, Wallet>();
    private final SecureRandom random = new SecureRandom();
    private final Graph graph;

    private Spins(Graph graph) {
        this.graph = graph;
    }

    static Spins register(GameServer server, Graph graph) {
        final Spins spins = new Spins(graph);
        server.handle("GET", "spins", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                JsonArray list = new JsonArray();
                for (Integer spin : spins.wallet(call.requireUser()).spins) {
                    list.add(String.valueOf(spin));
                }
                return GameServer.json(list);
            }
        });
        server.handle("POST", "spins", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return spins.spin(call);
            }
        });
        server.handle("POST", "reward_energy", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return spins.reward(call);
            }
        });
        return spins;
    }

    /** The user's energy, its last update (Unix seconds) and spin list, as texts. */
    public JsonObject extendedData(Accounts.User user) {
        Wallet wallet = wallet(user);
        JsonObject extended = new JsonObject();
        extended.addProperty("energy", String.valueOf(wallet.energy));
        extended.addProperty("energy_last_update", String.valueOf(wallet.lastUpdate));
        extended.addProperty("spins", wallet.spins.toString());
        return extended;
    }

    /** The user's wallet, its spin list filled to cover the energy. */
    public synchronized Wallet wallet(Accounts.User user) {
        Wallet wallet = wallets.get(user.id);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(user.id, wallet);
        }
        while (wallet.spins.size() < Math.max(MAX_ENERGY, wallet.total())) {
            wallet.spins.add(PRIZES[random.nextInt(PRIZES.length)]);
        }
        return wallet;
    }

    private GameServer.Reply spin(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        byte[] key = Arrays.copyOf(user.requestKey.getBytes(StandardCharsets.UTF_8), 16);
        String text = new String(open("AES/ECB/PKCS5Padding", key, null, data(call)),
                StandardCharsets.UTF_8);
        List<String> outcomes = new ArrayList<String>(Arrays.asList(text.split(",")));
        if (!"v2".equals(outcomes.remove(0))) {
            throw new GameServer.Fault(400, "unknown version");
        }
        Wallet wallet = wallet(user);
        wallet.settle();
        if (outcomes.size() > wallet.energy) {
            throw new GameServer.Fault(412, "not enough energy");
        }
        boolean full = wallet.energy >= MAX_ENERGY;
        for (int i = 0; i < outcomes.size(); i++) {
            user.coin += wallet.spins.remove(0);
        }
        wallet.energy -= outcomes.size();
        if (full && wallet.energy < MAX_ENERGY) {
            wallet.lastUpdate = now();
        }
        wallet(user);
        return GameServer.empty();
    }

    private GameServer.Reply reward(GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(user.requestKey.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] sealed = data(call);
        if (sealed.length < 32) {
            throw new GameServer.Fault(400, "body does not open");
        }
        JsonObject claim = JsonParser.parseString(new String(open("AES/CBC/PKCS5Padding", key,
                Arrays.copyOf(sealed, 16), Arrays.copyOfRange(sealed, 16, sealed.length)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"gift_spins".equals(text(claim, "reward_type"))
                || !String.valueOf(user.id).equals(text(claim, "user_id"))) {
            throw new GameServer.Fault(412, "not a gift claim of this user");
        }
        Wallet wallet = wallet(user);
        wallet.settle();
        long day = now() / 86400;
        if (wallet.giftDay != day) {
            wallet.giftDay = day;
            wallet.giftsToday = 0;
        }
        JsonArray rewarded = new JsonArray();
        for (String id : text(claim, "reward_senders").split(",")) {
            Graph.AppRequest gift;
            try {
                gift = graph.find(user, id);
            } catch (GameServer.Fault unknown) {
                continue;
            }
            if (gift.asking() || gift.spins() <= 0) {
                continue;
            }
            if (!wallet.claimed.contains(gift.id())) {
                if (wallet.giftsToday >= giftsPerDay) {
                    continue;
                }
                wallet.giftsToday++;
                wallet.energy += gift.spins();
                wallet.claimed.add(gift.id());
            }
            rewarded.add(id);
        }
        wallet(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("updated_energy", wallet.total());
        reply.add("rewarded_for_senders", rewarded);
        return GameServer.json(reply);
    }

    /** The Base64 bytes of the body's "data"; 400 when there are none. */
    private static byte[] data(GameServer.Call call) throws GameServer.Fault {
        try {
            return Base64.getDecoder().decode(text(call.json(), "data"));
        } catch (IllegalArgumentException e) {
            throw new GameServer.Fault(400, "data is not Base64");
        }
    }

    private static byte[] open(String transformation, byte[] key, byte[] iv, byte[] sealed)
            throws GameServer.Fault {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            if (iv == null) {
                cipher.init(Cipher.DECRYPT_MODE, spec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(sealed);
        } catch (Exception e) {
            throw new GameServer.Fault(400, "body does not open");
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
