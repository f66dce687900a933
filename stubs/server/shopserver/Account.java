package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static shopserver.ShopServer.answer;

/** The app's start-up calls: the device key, the latest version (and its apk download) and the push registration. */
class Account {
    static void register(ShopServer s) {
        // A new device key for the device that asks (its DID header); Login binds it to the member.
        s.on("InitKey", r -> {
            JsonObject device = new JsonObject();
            device.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            device.addProperty("did", r.headers.getOrDefault("DID", ""));
            s.table("devices").add(device);
            return answer(200, "ok", device.get("token"));
        });
        s.on("InitVersion", r -> {
            JsonObject v = s.db.getAsJsonObject("version").deepCopy();
            // The app downloads apk_url as it is, so a path held on this server becomes its full address.
            if (Catalog.str(v, "apk_url").startsWith("/")) {
                v.addProperty("apk_url", s.url() + Catalog.str(v, "apk_url"));
            }
            return answer(200, "ok", v);
        });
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

    /** Serves a file of the downloads table by its path (the update apk); 404 when there is none. */
    static void download(ShopServer s, HttpExchange ex) throws IOException {
        JsonObject file;
        synchronized (s.db) {
            file = s.find("downloads", "path", ex.getRequestURI().getPath());
        }
        byte[] body = file == null ? new byte[0] : Catalog.str(file, "body").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
