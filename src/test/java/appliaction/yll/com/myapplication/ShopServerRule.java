package appliaction.yll.com.myapplication;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the replacement shop server from its seed file for each test and waits for xUtils' answers. */
public class ShopServerRule extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = new ShopServer(new File("stubs/server/data.json")).start(0);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until done holds (the request has come back and its callback ran), at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }
}
