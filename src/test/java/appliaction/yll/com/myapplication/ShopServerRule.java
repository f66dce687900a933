package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.utils.SPUtils;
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
        // LocalBroadcastManager is a static singleton that outlives each test's application: drop it,
        // so the receivers of one test's screens (never destroyed) don't get the next test's broadcasts.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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

    /** The device key that the launcher fetched from V2/InitKey, once its answer is stored. */
    public static String token() throws Exception {
        await(() -> !SPUtils.get(RuntimeEnvironment.getApplication(), "tokens", "").toString().isEmpty());
        return SPUtils.get(RuntimeEnvironment.getApplication(), "tokens", "").toString();
    }

    /** Binds the fetched device key to the member on the server, as V2/Login does. */
    public String bindToken(String memberId) throws Exception {
        JsonObject binding = new JsonObject();
        binding.addProperty("token", token());
        binding.addProperty("member_id", memberId);
        server.db.getAsJsonArray("tokens").add(binding);
        return binding.get("token").getAsString();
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

    /** Launches the app and switches to the mine tab. */
    public static MainActivity mine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_mine)).performClick();
        settle(50);
        return main;
    }

    /** Clicks the view and opens the activity the click started. */
    public static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return follow(from);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast the click ends in. */
    public static void answer(Activity a, int id) throws Exception {
        ShadowToast.reset();
        click(a, id);
        await(() -> ShadowToast.getLatestToast() != null);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of a TextView, or null where the screen has no such view. */
    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The row the list shows at position (laid out, or built by its adapter as the list would). */
    public static View row(AdapterView<?> list, int position) {
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    public static void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** The text of view id in each row the list's adapter builds. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = ((ListAdapter) list.getAdapter()).getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }
}
