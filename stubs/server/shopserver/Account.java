package shopserver;

import com.google.gson.JsonObject;

import static shopserver.ShopServer.answer;

/** The app's start-up calls: the latest version and the push registration. */
class Account {
    static void register(ShopServer s) {
        s.on("InitVersion", r -> answer(200, "ok", s.db.get("version")));
        s.on("Push", r -> {
            JsonObject push = new JsonObject();
            push.addProperty("token", r.param("token"));
            JsonObject m = s.member(r);
            push.addProperty("member_id", m == null ? "" : m.get("id").getAsString());
            push.addProperty("registrationID", r.has("registrationID") ? r.param("registrationID") : r.param("devicetoken"));
            push.addProperty("app_type", r.param("app_type"));
            s.table("pushes").add(push);
            return answer(200, "ok", null);
        });
    }
}
