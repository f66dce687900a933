// The chat server beside the shop server: Debian's prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1:15222
// (domain im-user.example, MyApplicaton.jid). Chat accounts are prosody's account files (internal_plain), written
// here for the seeded chat_accounts (members, each shop's seller_login_name, the service desk "kefu") and for
// each member who registers.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class Chat {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 15222;
    public static final String DOMAIN = "im-user.example";
    static final File DATA = new File("target/xmpp/data");

    /** Starts prosody from the project root unless something already answers on PORT; it ends with this JVM. */
    public static synchronized void start() throws Exception {
        if (running()) {
            return;
        }
        DATA.mkdirs();
        final Process p = new ProcessBuilder("prosody", "--config", "stubs/prosody/prosody.cfg.lua")
                .redirectErrorStream(true).redirectOutput(new File("target/xmpp/prosody.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100 && !running(); i++) {
            Thread.sleep(100);
        }
    }

    static boolean running() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void seed(JsonObject db) {
        if (db.has("chat_accounts")) {
            for (JsonElement e : db.getAsJsonArray("chat_accounts")) {
                account(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("password").getAsString());
            }
        }
    }

    /** Creates or resets the account name@DOMAIN, as prosody's datamanager stores it. */
    static void account(String name, String password) {
        File dir = new File(DATA, encode(DOMAIN) + "/accounts");
        dir.mkdirs();
        String lua = "return {\n\t[\"password\"] = \"" + password.replace("\\", "\\\\").replace("\"", "\\\"") + "\";\n};\n";
        try {
            Files.write(new File(dir, encode(name.toLowerCase(Locale.ROOT)) + ".dat").toPath(), lua.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String encode(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) {
            b.append((c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') ? String.valueOf((char) c) : String.format("%%%02x", c & 0xff));
        }
        return b.toString();
    }
}
