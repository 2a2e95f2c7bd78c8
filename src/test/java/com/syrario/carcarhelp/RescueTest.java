/*
 * Walks the rescue flow from the home screen's rescue item to the grid of rescue items, then to
 * the businesses offering one. There a request is sent. The Mine tab is then used to check the
 * server's message about it and the resulting rescue order, which is deleted. rows here checks
 * only the adapter's item count, so views are laid out with layout() before any child row is read.
 */
package com.syrario.carcarhelp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.MessageListActivity;
import com.syrario.carcarhelp.activities.RescueActivity;
import com.syrario.carcarhelp.activities.RescueBusiness;
import com.syrario.carcarhelp.activities.RescueListAcitivty;
import com.syrario.carcarhelp.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rescue items → businesses → a rescue request; its message and my rescue orders from the Mine tab, delete. */
public class RescueTest extends AppTestBase {
    /** The home screen on the Mine tab, with that tab's row of the given id. */
    static View mineRow(HomeActivity home, int id) {
        // The fragment is looked up among the home screen's tabs, so the caller must have opened
        // the Mine tab first (size "2").
        return tab(home, MineFragment.class).findViewById(id);
    }

    static Callable<Boolean> rows(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A missing adapter counts as not ready. So rows(list, 0) passes only after the
                // list has loaded and emptied, not before it was ever filled.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        };
    }

    @Test
    public void rescueFromHomeThenMyRescueOrders() throws Exception {
        signIn();
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.jiuyuan).performClick();
        final RescueListAcitivty items = (RescueListAcitivty) next(home);
        final GridView grid = items.findViewById(R.id.gv_rescue);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 4;
            }
        });
        // The grid has no child views until it is laid out, and texts() and getChildAt read those
        // views.
        layout(items);
        assertTrue(texts(grid).contains("搭电"));
        // Position 1 is the 搭电 item. The businesses screen then expects two entries.
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // 搭电: two businesses offer it
        RescueBusiness businesses = (RescueBusiness) next(items);
        RecyclerView list = businesses.findViewById(R.id.rcl_business);
        waitFor(rows(list, 2));
        layout(businesses);
        String shown = texts(list);
        assertTrue(shown, shown.contains("蓉城道路救援") && shown.contains("天府快修救援") && shown.contains("上门服务:支持"));
        // The rescue button on the first business sends the request, and the toast confirms the
        // server accepted it.
        list.getChildAt(0).findViewById(R.id.jiuyuan).performClick();
        waitToast("救援已发出，商家将尽快与您联系");

        HomeActivity mine = start(HomeActivity.class, new Intent().putExtra("size", "2"));
        mineRow(mine, R.id.message).performClick();                       // C4: the server's note of it
        MessageListActivity messages = (MessageListActivity) next(mine);
        RecyclerView notes = messages.findViewById(R.id.message);
        waitFor(rows(notes, 1));
        layout(messages);
        assertTrue(texts(notes).startsWith("救援已发出\n"));

        mineRow(mine, R.id.jiuyuan).performClick();
        RescueActivity orders = (RescueActivity) next(mine);
        RecyclerView rescues = orders.findViewById(R.id.rcl_rescue);
        waitFor(rows(rescues, 1));
        layout(orders);
        shown = texts(rescues);
        // The new rescue order is unpaid and priced at ￥80.00. Deleting it empties the list, then
        // the toast is checked.
        assertTrue(shown, shown.contains("未支付") && shown.contains("￥80.00"));
        rescues.getChildAt(0).findViewById(R.id.delet).performClick();
        waitFor(rows(rescues, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
