package com.meldelix.gems.server;

import com.google.gson.JsonObject;

/**
 * STAND-IN server part: saving an account's settings, {@code PUT users/<id>} with {@code name},
 * {@code email}, the current {@code password} and an optional {@code new_password}. Only the
 * signed-in user's own account, with its right password (401 otherwise); 404 for an unknown
 * account, 400 for an empty name or email, 412 for a name that is too long or another account's,
 * 409 for another account's email. Answers with the saved account.
 */
final class AccountSettings {
    private AccountSettings() {
    }

    static void register(final GameServer server) {
        server.handle("PUT", "users/*", new GameServer.Handler() {
            @Override
            public GameServer.Reply handle(GameServer.Call call) throws Exception {
                return save(server.accounts, call);
            }
        });
    }

    static GameServer.Reply save(Accounts accounts, GameServer.Call call) throws Exception {
        Accounts.User user = call.requireUser();
        Accounts.User account = accounts.get(Long.parseLong(call.segment(0)));
        if (account == null) {
            throw new GameServer.Fault(404, "no such account");
        }
        JsonObject body = call.json();
        if (account != user || !user.password.equals(Accounts.text(body, "password"))) {
            throw new GameServer.Fault(401, "wrong password");
        }
        String name = Accounts.text(body, "name");
        String email = Accounts.text(body, "email");
        if (name.isEmpty() || email.isEmpty()) {
            throw new GameServer.Fault(400, "name and email are needed");
        }
        Accounts.User named = accounts.byName(name);
        if (name.length() > Accounts.MAX_NAME || (named != null && named != user)) {
            throw new GameServer.Fault(412, "name too long or taken");
        }
        Accounts.User mailed = accounts.byEmail(email);
        if (mailed != null && mailed != user) {
            throw new GameServer.Fault(409, "email taken");
        }
        user.name = name;
        user.email = email;
        if (!Accounts.text(body, "new_password").isEmpty()) {
            user.password = Accounts.text(body, "new_password");
        }
        return GameServer.json(user.toJson());
    }
}
