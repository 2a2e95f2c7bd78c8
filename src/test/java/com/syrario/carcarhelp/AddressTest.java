/*
 * Drives the address screens under Robolectric, first as a guest, then as a signed-in user. As a
 * guest, opening the address book asks for a login, and coming back shows an empty list. Signed
 * in, the test reaches the book from an order's address choice, adds two addresses, moves the
 * default mark, edits one, deletes the default and picks the one left. Saving on the add or edit
 * screen finishes it and starts a new book screen, so each step goes on with the activity that
 * next returns. Choosing an address writes its text to the user_info preferences.
 */
package com.syrario.carcarhelp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrario.carcarhelp.activities.adress.AddadressActivity;
import com.syrario.carcarhelp.activities.adress.DeliveryAddressActivity;
import com.syrario.carcarhelp.activities.adress.EditorAdressActivity;
import com.syrario.carcarhelp.activities.adress.SelectAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.syrario.carcarhelp.CartTest.rows;
import static com.syrario.carcarhelp.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book opened from the address choice of the order confirmation: add, set default, edit, delete, choose. */
public class AddressTest extends AppTestBase {

    /**
     * Taps the book's add button, fills and saves the new screen, and returns the book screen that
     * the save started.
     */
    private static DeliveryAddressActivity add(DeliveryAddressActivity book, String name, String mobile) throws Exception {
        book.findViewById(R.id.xzdz).performClick();
        AddadressActivity add = (AddadressActivity) next(book);
        OrderTest.fill(add, name, mobile);
        add.findViewById(R.id.save).performClick();
        // The save's answer arrives on the main looper, so the toast and the started activity are
        // read only after the add screen finishes.
        waitFor(add::isFinishing);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        return (DeliveryAddressActivity) next(add);
    }

    /** The default mark of an address row. */
    private static int mark(RecyclerView list, int row) {
        // Returns the resource id the row's mark image was made from: quandui marks the default
        // row and quan any other.
        ImageView mark = list.getChildAt(row).findViewById(R.id.iv_moren);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void manageAddresses() throws Exception {
        // A guest on the book gets the login prompt; stopping and restarting the screen around
        // signIn stands for leaving for the login and coming back.
        ActivityController<DeliveryAddressActivity> guest = Robolectric.buildActivity(DeliveryAddressActivity.class).setup();
        HomeTest.confirmLoginPrompt(guest.get());
        guest.pause().stop();
        signIn();
        guest.restart().resume();                                                  // back from the login it asked for
        // A fresh account has no addresses, so the list must reach zero rows.
        waitFor(rows(guest.get(), guest.get().findViewById(R.id.rc_adress), 0));

        SelectAddressActivity select = OrderTest.chooseAddress(OrderTest.checkOut("2"));
        select.findViewById(R.id.gldz).performClick();
        DeliveryAddressActivity book = add((DeliveryAddressActivity) next(select), "张三", "13900001111");
        DeliveryAddressActivity book2 = add(book, "李四", "13900002222");
        RecyclerView list = book2.findViewById(R.id.rc_adress);
        waitFor(rows(book2, list, 2));
        // The first address saved becomes the default.
        assertEquals(R.mipmap.quandui, mark(list, 0));                              // the first one is the default
        assertEquals(R.mipmap.quan, mark(list, 1));
        list.getChildAt(1).findViewById(R.id.iv_moren).performClick();
        waitToast("设置默认地址成功");
        // Both conditions are checked together because the list reloads after the toast, and the
        // old list already has two rows.
        waitFor(() -> rows(book2, list, 2).call() && mark(list, 1) == R.mipmap.quandui);
        assertEquals(R.mipmap.quan, mark(list, 0));

        // The edit button of the first row opens the editor filled with that address.
        list.getChildAt(0).findViewById(R.id.adress_compile).performClick();
        EditorAdressActivity edit = (EditorAdressActivity) next(book2);
        assertEquals("张三", text(edit, R.id.ed_name));
        assertEquals("天府大道100号", text(edit, R.id.ed_address));
        ((EditText) edit.findViewById(R.id.ed_address)).setText("天府大道200号");
        edit.findViewById(R.id.save).performClick();
        waitToast("修改地址成功");
        DeliveryAddressActivity book3 = (DeliveryAddressActivity) next(edit);
        RecyclerView edited = book3.findViewById(R.id.rc_adress);
        waitFor(rows(book3, edited, 2));
        // Each row shows the name, the phone, and the region followed by the street.
        assertTrue(texts(edited), texts(edited).startsWith("张三\n13900001111\n四川省成都市武侯区天府大道200号\n"));

        edited.getChildAt(1).findViewById(R.id.adress_delet).performClick();          // 李四, the default
        waitToast("删除成功");
        waitFor(rows(book3, edited, 1));
        // Going back from the book starts a new selection screen.
        book3.findViewById(R.id.iv_left).performClick();
        SelectAddressActivity again = (SelectAddressActivity) next(book3);
        RecyclerView choices = again.findViewById(R.id.rc_selectadress);
        waitFor(rows(again, choices, 1));
        // After the default row is deleted, the selection screen marks the remaining row as the
        // default.
        assertEquals(View.VISIBLE, choices.getChildAt(0).findViewById(R.id.adress_moren_xuanze).getVisibility());
        // Choosing a row finishes the selection screen and stores the full address under "adress".
        choices.getChildAt(0).performClick();
        assertTrue(again.isFinishing());
        assertEquals("四川省成都市武侯区天府大道200号", context().getSharedPreferences("user_info", 0).getString("adress", ""));
    }
}
