package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import shopserver.ShopServer;

/**
 * The tests' one helper: starts the replacement shop server from its seed file for each test, waits
 * for xUtils' answers, signs a member in and follows the screens the app starts.
 */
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

    /** Runs the main looper for the given time, for answers that leave no other trace to wait for. */
    public static void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Stores what LoginActivity stores after a successful V2/Login. */
    public static void signIn(String memberId, String name, String pass) {
        SharepreferenceUtil.setString(RuntimeEnvironment.getApplication(), "member_id", memberId);
        SharepreferenceUtil.setString(RuntimeEnvironment.getApplication(), "name", name);
        SharepreferenceUtil.setString(RuntimeEnvironment.getApplication(), "pass", pass);
    }

    /** Opens the activity that the given one started last, with the intent it built; null when none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
