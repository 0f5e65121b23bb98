/*
 * Drives the checkout's address screens through Robolectric. A member without an address is sent
 * to the add form, which rejects its fields one at a time. The member "vip" then gets a second
 * address that is added, edited, picked at checkout and deleted. The tests run in name order, and
 * each one expects the rows the one before it left, so renaming or reordering them breaks the
 * chain. Pick mode writes the static ToPayMoneyActivity.address_index, which the @After hook
 * resets, and the last test drops the region table to check the lookup on a missing table.
 */
package com.altatro.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.dao.HttpUrlSQL;
import com.altatro.dao.SQLConnection;
import com.altatro.redbaby.activity.AddAddressActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.redbaby.activity.UPdateAddressActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The member "vip" has the seed's default address 李四; these tests add, edit, pick and delete a second one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddressTest extends AppTest {

    /**
     * Test d leaves the static address index at 1, and without this reset a later checkout in the
     * same process would open on the second address.
     */
    @After
    public void firstAddress() {
        ToPayMoneyActivity.address_index = 0;
    }

    /** The address list's rows as "name|mobile|address", once it has loaded at least `least` rows. */
    static List<String> rows(Activity list, int least) {
        ListView view = list.findViewById(R.id.address_list);
        // The list can end with footer rows, so only adapter rows minus footers count. The wait
        // ends once at least `least` real rows are in, which lets callers use this as a wait for
        // the list to load.
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() - view.getFooterViewsCount() >= least);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.address_item_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.address_item_mobile)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.address_item_address)).getText());
        }
        return rows;
    }

    /**
     * Builds row i through the adapter's getView with no view to reuse, so it needs no layout
     * pass; clicks on it reach the listeners the adapter set on it.
     */
    static View row(Activity list, int i) {
        ListView view = list.findViewById(R.id.address_list);
        ListAdapter adapter = view.getAdapter();
        return adapter.getView(i, null, view);
    }

    @Test
    public void a_checkoutWithoutAddressOpensTheFormWhichRefusesMissingFieldsAndABadMobile() {
        // "nobody" has no address, so checkout shows the no-address view that is awaited next.
        login("nobody");
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        Activity pay = Robolectric.buildActivity(ToPayMoneyActivity.class).setup().get();
        assertTrue(waitUntil(() -> pay.findViewById(R.id.addresss_no).getVisibility() == View.VISIBLE));
        click(pay, R.id.addresss_no);
        Intent add = shadowOf(pay).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        // Each save below fills in one more field, so each toast shows the next check in order:
        // name, then mobile present, then mobile format, then detail address.
        click(form, R.id.save_address_button);
        assertTrue(toastShown("请输入名字"));
        type(form, R.id.add_address_name_edit, "王五");
        click(form, R.id.save_address_button);
        assertTrue(toastShown("请输入电话号码"));
        // Five digits pass the presence check but fail the mobile format check.
        type(form, R.id.add_address_mobile_edit, "12345");
        click(form, R.id.save_address_button);
        assertTrue(toastShown("请输入正确的手机号码"));
        type(form, R.id.add_address_mobile_edit, "13700137000");
        click(form, R.id.save_address_button);
        assertTrue(toastShown("请输入详细地址"));
    }

    @Test
    public void b_addAddressSavesItAndTheListShowsIt() {
        login("vip");
        Activity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(form, R.id.add_address_name_edit, "王五");
        type(form, R.id.add_address_mobile_edit, "13700137000");
        type(form, R.id.add_address_area_edit, "静安区");
        type(form, R.id.add_address_detail_edit, "南京西路1号");
        click(form, R.id.save_address_button);
        assertTrue(toastShown("保存成功"));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MyaddressActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(MyaddressActivity.class, next).setup().get();
        // The added address becomes the second row after the seeded default, and its address text
        // has the typed area and detail after a prefix the form never took as input.
        assertEquals("[李四|13900139000|上海市上海市徐汇区漕溪北路200号, 王五|13700137000|上海市上海市静安区南京西路1号]",
                rows(list, 2).toString());
    }

    @Test
    public void c_editLoadsTheAddressAndSavesIt() {
        login("vip");
        Activity list = Robolectric.buildActivity(MyaddressActivity.class).setup().get();
        rows(list, 2);
        row(list, 1).findViewById(R.id.address_item_edit).performClick();
        // The edit button stores the row position in a static field that the edit screen reads
        // back.
        assertEquals(1, MyaddressActivity.index);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(UPdateAddressActivity.class.getName(), edit.getComponent().getClassName());

        ActivityController<UPdateAddressActivity> controller = Robolectric.buildActivity(UPdateAddressActivity.class, edit).setup();
        Activity form = controller.get();
        assertTrue(waitUntil(() -> text(form, R.id.add_address_name_edit).equals("王五")));
        assertEquals("南京西路1号", text(form, R.id.add_address_detail_edit));
        Spinner city = form.findViewById(R.id.address_add_spinner_city);
        Spinner area = form.findViewById(R.id.address_add_spinner_area);
        assertEquals("上海市", city.getSelectedItem());
        // The area spinner is filled for the selected city and then set to the stored area, so
        // both the count and the selection are checked.
        assertEquals(16, area.getCount());
        assertEquals("静安区", area.getSelectedItem());
        type(form, R.id.add_address_name_edit, "王小五");
        controller.pause().resume(); // the user leaves the app briefly; the edit is kept
        // The marker task is queued on the serial executor after any reload task, so the flag is
        // set only once those have run. The name check alone could pass before a late reload
        // overwrote the edit.
        AtomicBoolean loadsDone = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loadsDone.set(true)); // runs after any load the resume started
        assertTrue(waitUntil(loadsDone::get));
        assertEquals("王小五", text(form, R.id.add_address_name_edit));
        click(form, R.id.save_address_button);
        assertTrue(toastShown("修改成功"));
        // A successful save finishes the form instead of starting another screen.
        assertTrue(form.isFinishing());

        Activity again = Robolectric.buildActivity(MyaddressActivity.class).setup().get();
        assertEquals("王小五|13700137000|上海市上海市静安区南京西路1号", rows(again, 2).get(1));
    }

    @Test
    public void d_checkoutPicksAnAddressFromTheListInPickMode() {
        login("vip");
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        // The controller is kept so a resume can make checkout reload the picked address.
        ActivityController<ToPayMoneyActivity> controller = Robolectric.buildActivity(ToPayMoneyActivity.class).setup();
        Activity pay = controller.get();
        assertTrue(waitUntil(() -> text(pay, R.id.order_name).equals("李四")));
        click(pay, R.id.select_address);
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // This extra puts the address list into pick mode, where tapping a row chooses it instead
        // of opening the editor.
        assertEquals("selcet", pick.getStringExtra("address_select"));

        Activity list = Robolectric.buildActivity(MyaddressActivity.class, pick).setup().get();
        rows(list, 2);
        // A tap on the row itself, not on its edit button, writes the chosen index and closes the
        // list.
        row(list, 1).performClick();
        assertEquals(1, ToPayMoneyActivity.address_index);
        assertTrue(list.isFinishing());
        controller.pause().resume();
        // The name is the one test c saved, so this depends on c having run first.
        assertTrue(waitUntil(() -> text(pay, R.id.order_name).equals("王小五")));
        assertEquals("上海市上海市静安区南京西路1号", text(pay, R.id.order_address));
    }

    @Test
    public void e_deleteRemovesAnAddressButNotTheDefaultOne() {
        login("vip");
        Activity list = Robolectric.buildActivity(MyaddressActivity.class).setup().get();
        rows(list, 2);
        row(list, 1).findViewById(R.id.address_item_delete).performClick();
        assertTrue(toastShown("删除成功"));
        // rows(list, 1) returns as soon as one row shows, so it is the size check that confirms
        // the deleted row is gone.
        assertTrue(waitUntil(() -> rows(list, 1).size() == 1));
        // The remaining row is the default address, and its delete is refused with a toast.
        row(list, 0).findViewById(R.id.address_item_delete).performClick();
        assertTrue(toastShown("不能删除默认地址"));
        assertEquals("[李四|13900139000|上海市上海市徐汇区漕溪北路200号]", rows(list, 1).toString());
        click(list, R.id.aad_address);
        assertEquals(AddAddressActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void f_aMissingRegionTableOffersNoRegions() {
        // Dropping the region table makes the lookup run on a missing table, and it returns an
        // empty list instead of throwing.
        SQLiteDatabase db = new SQLConnection(app).getWritableDatabase();
        db.execSQL("drop table pub_cant");
        db.close();
        assertEquals(0, new HttpUrlSQL(app).getAddress("310000").size());
    }
}
