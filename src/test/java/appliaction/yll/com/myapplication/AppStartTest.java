/*
 * Robolectric tests of app start-up, with a fresh ShopServerRule holding the shop server's data
 * for each test. One test checks the Application class, its greenDAO table and its version field.
 * Another resolves the launcher intent to MainActivity, walks all five bottom tabs and presses
 * back. The last sends an xUtils GET built by Netutil.x_params and reads the server's answer from
 * the callback.
 */
package appliaction.yll.com.myapplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.Callback;
import org.xutils.x;

import java.util.List;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import org.robolectric.Robolectric;

import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.fragment.CategoryFragment;
import appliaction.yll.com.myapplication.ui.fragment.HeadFragment;
import appliaction.yll.com.myapplication.ui.fragment.LaoFragment;
import appliaction.yll.com.myapplication.ui.fragment.MineFragment;
import appliaction.yll.com.myapplication.ui.fragment.ShoppingCarFragment;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.Netutil;
import spec.greenDAO.bean.Entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test; tests read and change the
     * server's data through shop.server.db.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void applicationStartsWithItsDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplicaton);
        Entity e = new Entity(null, "红", "XL", null, null, null, "7", "3", "990", "a.png");
        MyApplicaton.getEntityDao().insert(e);
        // Exactly one row after one insert shows the table starts empty in each test.
        List<Entity> rows = MyApplicaton.getEntityDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(e, rows.get(0));
        assertEquals("1.0", MyApplicaton.loadversion);
    }

    @Test
    public void launcherOpensEachTab() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity of the app's own package must be MainActivity; get(0) throws
        // if the query finds none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before the clicks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        int[] tabs = {R.id.rb_bottom_home, R.id.rb_bottom_category, R.id.rb_bottom_lao, R.id.rb_bottom_shoppingcar, R.id.rb_bottom_mine};
        Class<?>[] shown = {HeadFragment.class, CategoryFragment.class, LaoFragment.class, ShoppingCarFragment.class, MineFragment.class};
        // Tabs are clicked from the last to the first, and fragment tags count from 1: the tab at
        // index 3 (shopping car) is looked up as fragment4.
        for (int i = tabs.length - 1; i >= 0; i--) {
            ((RadioButton) activity.findViewById(tabs[i])).performClick();
            // Waits before the lookup so the fragment switch the click started has taken effect.
            ShopServerRule.settle(200);
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("fragment" + (i + 1));
            assertTrue(shown[i].isInstance(f));
            assertTrue(f.isVisible());
        }
        // the back key asks before leaving
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A shown dialog while the activity is not finishing means the back press only asked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void requestReachesTheShopServer() throws Exception {
        // The stored version record is changed first, so the answer can only match if it came from
        // this server.
        shop.server.db.getAsJsonObject("version").addProperty("version_code", "2.3");
        // A one-slot array lets the anonymous callback hand a result to the test thread; onError
        // fills it too, so the wait ends and the assertion message carries the error.
        final String[] answer = new String[1];
        x.http().get(Netutil.x_params("https://api.shop.example/V2/InitVersion/rest", MyApplicaton.context),
                new Callback.CommonCallback<String>() {
                    public void onSuccess(String result) { answer[0] = result; }
                    public void onError(Throwable ex, boolean isOnCallback) { answer[0] = "error " + ex; }
                    public void onCancelled(CancelledException cex) { }
                    public void onFinished() { }
                });
        ShopServerRule.await(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"version_code\":\"2.3\""));
    }
}
