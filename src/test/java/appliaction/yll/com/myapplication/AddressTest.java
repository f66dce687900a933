/*
 * Exercises the delivery-address screens through the ShopServerRule server, entering them the way
 * a user does: cart tab, confirm order, address row, edit icon. openConfirm signs member 1 in and
 * reaches the confirm page. openManager builds the management screen from the intent started by
 * the edit icon and keeps both that controller and the address-change screen in fields, so tests
 * can later restart the manager or use the change screen's back icon. pickRegion walks the region
 * picker level by level and hands its result back to the editor. Results are checked against list
 * rows built from the adapters and against the server's addresses and orders tables.
 */
package appliaction.yll.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.ui.activity.AddresChangeActivity;
import appliaction.yll.com.myapplication.ui.activity.Address_MangerActivity;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.CountryActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: list, add with the region picker, edit, delete, default, pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * A fresh rule per test, so address, cart and order edits do not carry into the next test.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    /**
     * Kept as a controller so a test can cycle the manager's lifecycle after adding an address.
     */
    private ActivityController<Factory_SellActivity> managerScreen;
    /**
     * The address-change screen openManager passed through; one test presses its back icon to
     * return to the confirm page.
     */
    private Activity changeScreen;

    @Test
    public void listShowsMyAddressesWithTheDefaultMarked() throws Exception {
        Activity manager = openManager();
        ListView list = manager.findViewById(R.id.add_lv);
        // The addresses table holds three rows (see the size checks elsewhere), but only member
        // 1's two are listed, the default first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("广东省广州市天河区石牌街道石牌东路1号", rowText(list, 0, R.id.tv_address_itemdelivery));
        assertEquals("广东省深圳市南山区粤海街道科技园南路8号", rowText(list, 1, R.id.tv_address_itemdelivery));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.add_cb)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.add_cb)).isChecked());
    }

    @Test
    public void addAddressWithTheRegionPicker() throws Exception {
        Activity manager = openManager();
        manager.findViewById(R.id.add_btn).performClick();
        Activity editor = ShopServerRule.follow(manager);
        // Four picks reach street level; the returned text is the joined region names shown in the
        // editor.
        assertEquals("广东省广州市天河区五山街道", pickRegion(editor, "广东省", "广州市", "天河区", "五山街道"));
        fill(editor, "王小二", "13700000007", "五山路3号");
        // The switch makes the new address the default.
        editor.findViewById(R.id.switch2).performClick();
        editor.findViewById(R.id.add_bn_save).performClick();
        ShopServerRule.await(editor::isFinishing);
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        // The new row gets id 4, and the test expects the id of the picked street as area_id.
        JsonObject a = address("4");
        assertEquals("1112", a.get("area_id").getAsString());
        assertEquals("王小二", a.get("username").getAsString());
        assertEquals("1", a.get("default").getAsString());
        // Setting a new default clears the flag on member 1's previous default.
        assertEquals("0", address("1").get("default").getAsString());
        // Sends the manager through stop and restart, as when returning from the editor, so it
        // reloads the list.
        managerScreen.pause().stop().restart().start().resume();
        ListView list = manager.findViewById(R.id.add_lv);
        ShopServerRule.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("广东省广州市天河区五山街道五山路3号", rowText(list, 0, R.id.tv_address_itemdelivery));
        // Waits again and checks the count has stayed at 3, so the reload did not add duplicate
        // rows.
        ShopServerRule.settle(300);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void regionWithoutLowerLevelEndsThePick() throws Exception {
        Activity editor = openEditor();
        // A region with no lower level ends the picker after a single choice.
        assertEquals("香港特别行政区", pickRegion(editor, "香港特别行政区"));
        fill(editor, "陈大文", "13700000008", "弥敦道1号");
        editor.findViewById(R.id.add_bn_save).performClick();
        ShopServerRule.await(editor::isFinishing);
        assertEquals("4", address("4").get("area_id").getAsString());
        // The default switch was not touched, so the new address is not the default.
        assertEquals("0", address("4").get("default").getAsString());
    }

    @Test
    public void editorShowsTheMessageOfTheFirstBadField() throws Exception {
        Activity editor = openEditor();
        // The fields are checked in order: empty name, empty phone, malformed phone, then no
        // region, so each row breaks only the first field still unchecked.
        String[][] cases = {{"", "13700000007", "路1号", "姓名不能为空"}, {"王", "", "路1号", "手机号码不能为空"},
                {"王", "2370000000", "路1号", "你输入的手机格式不正确"}, {"王", "13700000007", "路1号", "请选择所在地区"}};
        for (String[] c : cases) {
            fill(editor, c[0], c[1], c[2]);
            editor.findViewById(R.id.add_bn_save).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        pickRegion(editor, "北京市", "北京市", "朝阳区", "建外街道");
        fill(editor, "王", "13700000007", "");
        editor.findViewById(R.id.add_bn_save).performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        // After a pause the editor is still open and no fourth address was stored.
        ShopServerRule.settle(300);
        assertFalse(editor.isFinishing());
        assertEquals(3, shop.server.db.getAsJsonArray("addresses").size());
    }

    @Test
    public void editAnAddressAndMakeItTheDefault() throws Exception {
        Activity manager = openManager();
        // The edit icon of the second row opens the editor filled with that address.
        row(manager.findViewById(R.id.add_lv), 1).findViewById(R.id.add_edito).performClick();
        Activity edit = ShopServerRule.follow(manager);
        assertTrue(edit instanceof Address_MangerActivity);
        assertEquals("科技园南路8号", ((EditText) edit.findViewById(R.id.new_add_aress)).getText().toString());
        assertEquals("广东省深圳市南山区粤海街道", ((TextView) edit.findViewById(R.id.add_tv_qu)).getText().toString());
        ((EditText) edit.findViewById(R.id.new_add_name)).setText("张三丰");
        edit.findViewById(R.id.switch2).performClick();
        edit.findViewById(R.id.add_bn_save).performClick();
        ShopServerRule.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", address("2").get("username").getAsString());
        // The region was not picked again, so the stored area_id is unchanged.
        assertEquals("1211", address("2").get("area_id").getAsString());
        assertEquals("1", address("2").get("default").getAsString());
        assertEquals("0", address("1").get("default").getAsString());
    }

    @Test
    public void deleteAnAddress() throws Exception {
        Activity manager = openManager();
        ListView list = manager.findViewById(R.id.add_lv);
        // Deleting the second row removes it from the server and the list, and leaves the other
        // row unchanged.
        row(list, 1).findViewById(R.id.add_deleate).performClick();
        ShopServerRule.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(address("2"));
        assertEquals("石牌东路1号", address("1").get("address").getAsString());
    }

    @Test
    public void setTheDefaultLeavesOnlyOne() throws Exception {
        Activity manager = openManager();
        ListView list = manager.findViewById(R.id.add_lv);
        // Clearing earlier toasts lets the await below detect the toast from this click.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.add_tv).performClick();
        ShopServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("1", address("2").get("default").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", address("1").get("default").getAsString());
        // Address 3 keeps its default flag, so the default is tracked for each member separately.
        assertEquals("1", address("3").get("default").getAsString());
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.add_cb)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.add_cb)).isChecked());
    }

    @Test
    public void pickTheDeliveryAddressForTheOrder() throws Exception {
        Activity confirm = openConfirm();
        assertEquals("广东省广州市天河区石牌街道石牌东路1号", text(confirm, R.id.tv_address_confirmorder));
        confirm.findViewById(R.id.rl_address).performClick();
        Activity change = ShopServerRule.follow(confirm);
        // Opening the address list finishes the confirm page, which is started again once a choice
        // is made.
        assertTrue(confirm.isFinishing() && change instanceof AddresChangeActivity);
        ListView list = change.findViewById(R.id.lv_deliveryaddress);
        ShopServerRule.await(() -> list.getAdapter().getCount() == 2);
        row(list, 1).performClick();
        assertTrue(change.isFinishing());
        Intent back = shadowOf(change).peekNextStartedActivity();
        // Choosing a row finishes the list and restarts the confirm page with the chosen address
        // bean and the cart ids as a JSON array.
        assertEquals("2", ((AddressList.AddressBean) back.getSerializableExtra("address")).getId());
        assertEquals("[\"1\"]", back.getStringExtra("caridlist"));
        Activity again = ShopServerRule.follow(change);
        ShopServerRule.await(() -> text(again, R.id.tv_address_confirmorder).length() > 0);
        assertEquals("广东省深圳市南山区粤海街道科技园南路8号", text(again, R.id.tv_address_confirmorder));
        again.findViewById(R.id.bn_placeorder).performClick();
        // Placing the order stores one order that contains the picked street.
        ShopServerRule.await(() -> shop.server.db.getAsJsonArray("orders").size() == 1);
        JsonObject order = shop.server.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertTrue(order.toString(), order.toString().contains("科技园南路8号"));
    }

    @Test
    public void deletingTheDefaultLeavesTheOrderWithoutAddress() throws Exception {
        Activity manager = openManager();
        ListView list = manager.findViewById(R.id.add_lv);
        row(list, 0).findViewById(R.id.add_deleate).performClick();
        ShopServerRule.await(() -> list.getAdapter().getCount() == 1);
        // Deleting the default does not promote the remaining address to default.
        assertEquals("0", address("2").get("default").getAsString());
        manager.onBackPressed();
        // Back from the manager returns to the stored address-change screen, whose back icon
        // starts the confirm page again.
        changeScreen.findViewById(R.id.iv_header_back).performClick();
        Activity confirm = ShopServerRule.follow(changeScreen);
        ShopServerRule.await(() -> text(confirm, R.id.tv_goodcount_confirm).length() > 0);
        // With no default address the field is empty, and placing the order is refused locally, so
        // no order is stored.
        assertEquals("", text(confirm, R.id.tv_address_confirmorder));
        confirm.findViewById(R.id.bn_placeorder).performClick();
        assertEquals("请添加收货地址！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop.server.db.getAsJsonArray("orders").size());
    }

    @Test
    public void anotherMembersAddressIsRefused() throws Exception {
        Activity manager = openManager();
        ListView list = manager.findViewById(R.id.add_lv);
        // Member 2 is signed in while the list still shows member 1's rows, so the delete and
        // set-default requests are for addresses of another member.
        ShopServerRule.signIn("2", "lisi2016", "abcdef");
        row(list, 1).findViewById(R.id.add_deleate).performClick();
        ShopServerRule.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).findViewById(R.id.add_tv).performClick();
        ShopServerRule.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", address("2").get("default").getAsString());
        assertEquals("1", address("3").get("default").getAsString());
        // Both refusals leave every row and every default flag as they were.
        assertEquals(3, shop.server.db.getAsJsonArray("addresses").size());
    }

    /** The confirm-order screen, from the launcher's cart tab: zhangsan01 checks all his cart lines and settles. */
    private Activity openConfirm() throws Exception {
        ShopServerRule.signIn("1", "zhangsan01", "123456");
        // Adds one cart line for member 1 only when the cart is empty, so the confirm page always
        // has a line to settle.
        if (shop.server.db.getAsJsonArray("cart").size() == 0) {
            shop.server.db.getAsJsonArray("cart").add(new JsonParser().parse(
                    "{\"id\":\"1\",\"member_id\":\"1\",\"goods_id\":\"2\",\"sub_id\":\"5\",\"number\":\"1\",\"now\":\"0\"}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_bottom_shoppingcar)).performClick();
        // The cart tab loads asynchronously; the settle lets its list fill before the select-all
        // box is clicked.
        ShopServerRule.await(() -> main.findViewById(R.id.car_checkbox) != null && main.findViewById(R.id.car_checkbox).isShown());
        ShopServerRule.settle(300);
        main.findViewById(R.id.car_checkbox).performClick();
        main.findViewById(R.id.car_bn).performClick();
        // The settle button starts the confirm page only after its own work completes, so the test
        // waits for the started intent.
        ShopServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity confirm = ShopServerRule.follow(main);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        // A filled goods count shows the confirm page has loaded, and its address field is ready
        // to check.
        ShopServerRule.await(() -> text(confirm, R.id.tv_goodcount_confirm).length() > 0);
        return confirm;
    }

    /** Address management (Factory_SellActivity 14), from the edit icon of the delivery address screen
     *  (the confirm page's address row opens it; its back opens the confirm page again). */
    private Activity openManager() throws Exception {
        Activity confirm = openConfirm();
        confirm.findViewById(R.id.rl_address).performClick();
        Activity change = changeScreen = ShopServerRule.follow(confirm);
        change.findViewById(R.id.iv_header_edit).performClick();
        // The intent is taken from the change screen and built by hand, and the test waits until
        // the manager's list has loaded.
        Intent next = shadowOf(change).getNextStartedActivity();
        managerScreen = Robolectric.buildActivity(Factory_SellActivity.class, next).setup();
        Activity manager = managerScreen.get();
        ListView list = manager.findViewById(R.id.add_lv);
        ShopServerRule.await(() -> list.getAdapter().getCount() > 0);
        return manager;
    }

    private Activity openEditor() throws Exception {
        Activity manager = openManager();
        manager.findViewById(R.id.add_btn).performClick();
        // The add button opens an empty editor.
        return ShopServerRule.follow(manager);
    }

    /** Walks CountryActivity through the given names and hands its result back; returns the region text shown. */
    private static String pickRegion(Activity editor, String... names) throws Exception {
        editor.findViewById(R.id.new_tv_more).performClick();
        // The intent is peeked rather than taken, so follow can still start it; it is kept to pair
        // with the picker's result.
        Intent started = shadowOf(editor).peekNextStartedActivity();
        Activity country = ShopServerRule.follow(editor);
        assertTrue(country instanceof CountryActivity);
        int[] levels = {R.id.lv_address_counry, R.id.lv_address_provice, R.id.lv_address_city, R.id.lv_address_qu};
        for (int i = 0; i < names.length; i++) {
            ListView lv = country.findViewById(levels[i]);
            // Each level's list fills after the previous pick, so the test waits for a non-empty
            // adapter before searching it.
            ShopServerRule.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
            int pos = 0;
            while (!names[i].equals(nameAt(lv, pos))) {
                pos++;
            }
            // Clicking the found position moves the picker to the next level, or finishes it at
            // the last name.
            lv.performItemClick(null, pos, pos);
        }
        ShopServerRule.await(country::isFinishing);
        // The picker's result code and intent are passed to the editor as the answer to the stored
        // intent, so the editor updates its region text.
        shadowOf(editor).receiveResult(started, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        return text(editor, R.id.add_tv_qu);
    }

    private static String nameAt(ListView lv, int pos) {
        // Builds a new row view for the position and reads its name, independent of what is on
        // screen.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_item_country)).getText().toString();
    }

    private static void fill(Activity editor, String name, String phone, String street) {
        ((EditText) editor.findViewById(R.id.new_add_name)).setText(name);
        ((EditText) editor.findViewById(R.id.new_add_phone)).setText(phone);
        ((EditText) editor.findViewById(R.id.new_add_aress)).setText(street);
    }

    private JsonObject address(String id) {
        for (JsonElement e : shop.server.db.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static View row(ListView list, int position) {
        // A new view from the adapter, so clicks on it run the adapter's own listeners even for
        // rows that are not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
