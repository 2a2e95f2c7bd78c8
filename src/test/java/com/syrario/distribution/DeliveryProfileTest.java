/*
 * Tests of the profile screens and of delivery activities and fragments that no navigation in the
 * app reaches. Setup and navigation helpers (user, courier, order, enter, post, listing, detail,
 * row and others) come by static import from DeliveryCourierTest, and the rest from AppTestBase.
 * The first test drives a courier from an order's detail to the sender's profile and checks that
 * calling needs follows in both directions. The second seeds a delivered and rated order by direct
 * server posts, then starts each screen or fragment directly and checks what it loads.
 */
package com.syrario.distribution;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrario.carcarhelp.AppTestBase;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.activity.*;

import org.junit.Test;

import stubserver.Accounts.User;

import static com.syrario.distribution.DeliveryCourierTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile (own or another user's, follow, call when following each other); the delivery parts nothing starts. */
public class DeliveryProfileTest extends AppTestBase {

    @Test
    public void profilesFollowAndCallOnlyWhenFollowingEachOther() throws Exception {
        // s places the order and c, the courier, finds it among the orders to take.
        User s = user(1, 100), c = courier();
        String id = order(s);
        MainActivity main = enter(c);
        click(main, R.id.home_take);
        TakeActivity take = (TakeActivity) opened(main);
        // The order is located in the TakeLongFragment list of the take screen, and its detail is
        // opened from there.
        GoodsActivity goods = detail(take, listing(take, TakeLongFragment.class, R.id.take_recy, id), id);
        waitText(goods, R.id.modify_type, "待抢件");

        // the sender's header opens the sender's profile
        click(goods, R.id.relativeLayout);
        NewUserActivity other = (NewUserActivity) next(goods);
        RecyclerView rows = other.findViewById(R.id.user_recy);
        waitFor(() -> rows.getAdapter() != null);
        assertTrue(texts(row(rows, 0)).contains("用户" + s.phone.substring(7)));
        assertEquals(View.VISIBLE, other.findViewById(R.id.bottom).getVisibility());
        // The follow button is the parent of the comm_t label, and the call button is found by its
        // text.
        View follow = (View) other.findViewById(R.id.comm_t).getParent(), call = byText(other, "打电话");
        call.performClick();
        // Calling is refused until each side follows the other. The first message shows while c
        // does not follow s, the second while s does not follow c.
        waitToast("您还没有关注TA哦，双向关注后可打电话哦");
        follow.performClick();
        waitText(other, R.id.comm_t, "已关注");
        assertEquals("关注成功", toast());
        call.performClick();
        waitToast("对方还没有关注您哦，双向关注后可打电话哦");
        // The sender's follow is posted straight to the server as s, with no screen involved.
        post(s, "user/follow", "to_uid", c.id); // the sender follows back
        call.performClick();
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent dial = shadowOf(other).getNextStartedActivity();
        // Action and data are compared in one string, so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:" + s.phone, dial.getAction() + " " + dial.getDataString());
        follow.performClick();
        // Unfollowing asks for confirmation first; dialog_btn2 confirms it, after which the label
        // reads 关注 again.
        answer(null, "是否取消关注", R.id.dialog_btn2);
        waitText(other, R.id.comm_t, "关注");
        assertEquals("已取消关注", toast());

        // own profile from the main screen: no follow bar; own wallet
        click(main, R.id.to_home);
        NewUserActivity own = (NewUserActivity) next(main);
        // On one's own profile the bottom bar with follow and call is GONE.
        assertEquals(View.GONE, own.findViewById(R.id.bottom).getVisibility());
        RecyclerView mine = own.findViewById(R.id.user_recy);
        waitFor(() -> mine.getAdapter() != null);
        assertTrue(texts(row(mine, 1)).startsWith("0.00元\n我的钱包\n1位\n我的关注\n已实名认证\n"));
        click(row(mine, 1), R.id.to_my_money);
        assertEquals(MyMoneyActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing in the app starts these; each still does its job when started (or hosted) directly. */
    @Test
    public void partsNothingStartsWorkWhenStartedDirectly() throws Exception {
        User s = user(1, 100), c = courier();
        String done = order(s);
        // The order is taken, moved through statuses 4 and 5, confirmed by the sender and rated
        // with 4 stars, which gives UserActivity exactly one comment to list.
        post(c, "order/rob-goods", "order_id", done);
        post(c, "order/change-order", "order_id", done, "order_status", 4);
        post(c, "order/change-order", "order_id", done, "order_status", 5);
        post(s, "order/user-confirm", "order_id", done);
        post(s, "user/comment", "order_id", done, "to_uid", c.id, "c_type_id", 1, "star", 4, "content", "送得很快");
        c.balance += 10;
        // waiting is the sender's order, still open for couriers; sent is placed by the courier,
        // so it belongs to the courier's sent list.
        String waiting = order(s), sent = order(c);
        enter(c);

        // UserActivity, the older twin of NewUserActivity: own profile with its ratings, another's with follow
        UserActivity me = open(UserActivity.class);
        RecyclerView comments = me.findViewById(R.id.user_recy);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(comments, 0)).contains("送得很快"));
        assertTrue(texts(me.getWindow().getDecorView()).contains("准时送达 1"));
        // The other user's id is passed as a string in the to_uid extra.
        UserActivity other = start(UserActivity.class, new Intent(context(), UserActivity.class).putExtra("to_uid", "" + s.id));
        click(other, R.id.comm);
        waitText(other, R.id.comm_t, "已关注");

        IndustryActivity industry = open(IndustryActivity.class);
        waitFor(() -> texts(industry.getWindow().getDecorView()).contains("互联网\n教育\n"));
        LoveListActivity love = open(LoveListActivity.class);
        waitFor(() -> ((RecyclerView) love.findViewById(R.id.love_recy)).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(love.findViewById(R.id.love_recy), 0)).contains("运动\n音乐\n"));
        MyBannerActivity banner = open(MyBannerActivity.class);
        assertTrue(((ViewPager) banner.findViewById(R.id.viewpager)).getAdapter().getCount() > 0);

        // the two list fragments, hosted in a plain delivery screen: parcels to take, parcels I sent
        CouponActivity host = open(CouponActivity.class);
        // commitNow adds the fragment synchronously, so its view exists before the list is
        // searched.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TakeFragment()).commitNow();
        RecyclerView toTake = listing(host, null, R.id.main_recy, waiting);
        assertEquals("抢件", text(row(toTake, indexOf(toTake, waiting)), R.id.but_name));
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SendFragment()).commitNow();
        // The order the courier sent is the first row of the sent list.
        assertEquals(0, indexOf(listing(host, null, R.id.main_recy, sent), sent));
    }
}
