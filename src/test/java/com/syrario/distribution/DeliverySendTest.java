/*
 * Tests of sending a parcel: choosing a city, filling sender and receiver through AddressActivity,
 * picking a goods type and weight, placing the order and paying for it. AddressActivity gets its
 * location fix, its contacts and its map search from test doubles. Contacts is a content provider
 * registered under the contacts authority, and the geocoder and location answers are delivered by
 * idling the main looper. A screen started for result hands its result back through result, and
 * the stored order is checked on the server through reflection with stored. The other two tests
 * cover a failed location fix with a second place picked before the first's coordinates arrive,
 * and an empty banner list.
 */
package com.syrario.distribution;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.donkingliang.labels.LabelsView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrario.carcarhelp.AppTestBase;
import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.activity.AddressActivity;
import com.syrario.distribution.activity.ChoiceCityActivity;
import com.syrario.distribution.activity.GoodsActivity;
import com.syrario.distribution.activity.GoodsTypeActivity;
import com.syrario.distribution.activity.MainActivity;
import com.syrario.distribution.activity.NOticeActivity;
import com.syrario.distribution.activity.PlayActivity;
import com.syrario.distribution.activity.SendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.Accounts;

import static com.syrario.distribution.DeliveryMainTest.byText;
import static com.syrario.distribution.DeliveryMainTest.back;
import static com.syrario.distribution.DeliveryMainTest.click;
import static com.syrario.distribution.DeliveryMainTest.newPhone;
import static com.syrario.distribution.DeliveryMainTest.open;
import static com.syrario.distribution.DeliveryMainTest.popup;
import static com.syrario.distribution.DeliveryMainTest.signedInMain;
import static com.syrario.distribution.DeliveryMainTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send a parcel from the main screen, place the order, pay it. */
public class DeliverySendTest extends AppTestBase {

    /** The phone's contacts app: 张三, with 13912345678 under contact 7 and no number under any other. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A query for phone numbers returns a single data1 column. Only the selection
            // "contact_id=7" gets a row, so any other contact has no number.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                if ("contact_id=7".equals(selection)) phones.addRow(new Object[]{"13912345678"});
                return phones;
            }
            // Any other URI returns one row named 张三 whose _ID is the URI's last segment. For a
            // contact URI ending in "8" the id is 8, and the later phone query for it is empty.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts._ID});
            contact.addRow(new Object[]{"张三", uri.getLastPathSegment()});
            return contact;
        }

        /**
         * Only queries are used; the writing operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Hands the result of a screen started for result back to the one that started it. */
    static void result(Activity caller, Activity done) {
        // The finished screen must have called finish itself before its result is passed back.
        assertTrue(done.isFinishing());
        // The finished screen's own starting intent serves as the request, and its result code and
        // data come from its shadow.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Picks entry `position` of the list popup (search results or nearby places). */
    static void pick(int position) {
        ListView list = popup().getContentView().findViewById(R.id.pop_recy);
        // The row view is built through the adapter and clicked with its position, used as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A field of the order the server stored for this sender. */
    static Object stored(String phone, String name) throws Exception {
        // Scans the server's ORDERS list and returns the named field of the first order whose
        // shipUid equals the account's id. It throws an AssertionError if there is none.
        Field orders = Class.forName("stubserver.Delivery").getDeclaredField("ORDERS");
        orders.setAccessible(true);
        for (Object o : (List<?>) orders.get(null)) {
            Field uid = o.getClass().getDeclaredField("shipUid"), f = o.getClass().getDeclaredField(name);
            uid.setAccessible(true);
            f.setAccessible(true);
            if (uid.getInt(o) == Accounts.byPhone(phone).id) return f.get(o);
        }
        throw new AssertionError("no order");
    }

    @Test
    public void sendParcelPlaceOrderAndPay() throws Exception {
        // Registered before any screen queries contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String phone = newPhone();
        MainActivity main = signedInMain(phone).get();

        // sending needs a city: the prompt leads to the city choice
        main.findViewById(R.id.home_send).performClick();
        popup().getContentView().findViewById(R.id.dialog_btn2).performClick();
        ChoiceCityActivity cities = open(main, ChoiceCityActivity.class).get();
        waitFor(() -> byText(cities.findViewById(R.id.labels), "杭州市") != null);
        byText(cities.findViewById(R.id.labels), "杭州市").performClick();
        main.findViewById(R.id.home_send).performClick();
        ActivityController<SendActivity> screen = open(main, SendActivity.class);
        SendActivity send = screen.get();
        try {
            // banner: a tap shows its page
            ViewPager banner = send.findViewById(R.id.viewpager);
            waitFor(() -> banner.getChildCount() > 0);
            banner.getChildAt(0).findViewById(R.id.banner_img).performClick();
            // A banner page opens a screen with its HTML in the value extra.
            assertTrue(shadowOf(send).getNextStartedActivity().getStringExtra("value").startsWith("<h3>"));

            click(send, "立即下单");
            // The first check on placing an order is the sender's address.
            assertEquals("请选择发货地址哦", toast());

            // sender: located, a contact from the phone's contacts, a place found by the map search
            click(send, "寄件地址");
            ActivityController<AddressActivity> from = open(send, AddressActivity.class);
            AddressActivity sender = from.get();
            waitFor(() -> toast() != null && toast().startsWith("定位成功，为您定位到:杭州市"));
            click(sender, "确定");
            assertEquals("请输入地址哦", toast());
            click(sender, "通讯录");
            Intent pickContact = shadowOf(sender).getNextStartedActivity();
            // The screen is resumed as after returning from the contacts picker, before the
            // picker's results are delivered.
            back(from);
            shadowOf(sender).receiveResult(pickContact, Activity.RESULT_OK,        // one without a number: its name only
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
            // Contact 8 has no number, so only its name is filled and the number stays empty.
            assertEquals("", ((TextView) sender.findViewById(R.id.phone_num)).getText().toString());
            shadowOf(sender).receiveResult(pickContact, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            assertEquals("张三", ((TextView) sender.findViewById(R.id.phone_name)).getText().toString());
            assertEquals("13912345678", ((TextView) sender.findViewById(R.id.phone_num)).getText().toString());
            type(sender, R.id.address, "西湖文化广场");
            click(sender, "确定");
            // A typed address without a search result has no coordinates, so it is refused.
            assertEquals("请使用搜索出来的位置哦，否则无法计算价格哦", toast());
            click(sender, "搜索");
            waitFor(() -> popup() != null && popup().isShowing());
            pick(0);
            type(sender, R.id.address_num, "3号楼");
            ShadowLooper.idleMainLooper(); // the place's coordinates from the geocoder
            click(sender, "确定");
            result(send, sender);
            assertEquals("杭州市拱墅区中山北路西湖文化广场", ((TextView) send.findViewById(R.id.send_address)).getText().toString());

            // receiver: typed contact, a nearby place (after a search that was not used)
            click(send, "收件地址");
            AddressActivity receiver = open(send, AddressActivity.class).get();
            ShadowLooper.idleMainLooper(); // the location fix
            type(receiver, R.id.phone_name, "李四");
            type(receiver, R.id.phone_num, "13700001111");
            type(receiver, R.id.address, "杭州东站");
            click(receiver, "搜索");
            waitFor(() -> popup() != null && popup().isShowing());
            // The search popup is tapped without choosing an entry; the nearby list is used
            // instead, where entry 2 is 杭州剧院.
            popup().getContentView().performClick();
            receiver.findViewById(R.id.showNearby).performClick();
            pick(2);
            assertEquals("杭州剧院", ((TextView) receiver.findViewById(R.id.address)).getText().toString());
            click(receiver, "确定");
            result(send, receiver);

            // goods type: none picked is refused, then 文件
            click(send, "物品类型");
            GoodsTypeActivity goods = open(send, GoodsTypeActivity.class).get();
            // Confirming with no type picked still returns a result, and placing the order is then
            // refused.
            click(goods, "确定");
            result(send, goods);
            click(send, "立即下单");
            assertEquals("请选择物品类型哦", toast());
            click(send, "物品类型");
            GoodsTypeActivity goods2 = open(send, GoodsTypeActivity.class).get();
            LabelsView labels = goods2.findViewById(R.id.labels);
            waitFor(() -> byText(labels, "文件") != null);
            byText(labels, "文件").performClick();
            click(goods2, "确定");
            result(send, goods2);
            click(send, "立即下单");
            assertEquals("请填写物品重量哦", toast());

            // place the order (over the weight limit the server's refusal shows): its detail, then pay
            type(send, R.id.goods_weight, "500");
            click(send, "立即下单");
            // The weight 500 passes the screen's checks but is refused by the server.
            waitToast("请输入正确的物品重量");
            type(send, R.id.goods_weight, "5");
            click(send, "立即下单");
            waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
            GoodsActivity detail = open(send, GoodsActivity.class).get();
            String shown = texts(detail.getWindow().getDecorView());
            // The detail shows the type, weight and price, and the sender address with the
            // building number appended.
            assertTrue(shown, shown.contains("文件\n") && shown.contains("5(kg)") && shown.contains("12.00(元)")
                    && shown.contains("杭州市拱墅区中山北路西湖文化广场3号楼") && shown.contains("杭州剧院"));
            assertEquals(30.2780, (double) stored(phone, "shipLat"), 1e-6); // sender: 西湖文化广场
            assertEquals(30.2741, (double) stored(phone, "getLat"), 1e-6); // receiver: where the phone is
            detail.findViewById(R.id.play).performClick();
            PlayActivity pay = open(detail, PlayActivity.class).get();
            click(pay, "确定支付 ￥ :12.00");
            assertEquals("请选择支付方式哦", toast());

            // WeChat and Alipay stand-ins answer unpaid: the order stays unpaid
            pay.findViewById(R.id.paly_r_1).performClick();
            click(pay, "确定支付 ￥ :12.00");
            pay.findViewById(R.id.paly_r_2).performClick();
            click(pay, "确定支付 ￥ :12.00");
            waitFor(() -> "支付失败".equals(toast()));
            // Neither unpaid answer changes the stored status, which stays 1.
            assertEquals(1, stored(phone, "status"));

            // balance: refused while empty, then (topped up on the server) paid, the order now waits for a courier
            pay.findViewById(R.id.paly_r_3).performClick();
            click(pay, "确定支付 ￥ :12.00");
            waitToast("余额不足，请先充值");
            // The balance is set on the server; paying 12.00 from 50 leaves 38.
            Accounts.byPhone(phone).balance = 50;
            click(pay, "确定支付 ￥ :12.00");
            waitFor(pay::isFinishing);
            assertEquals("支付成功，等待快递员抢件", toast());
            assertEquals(38.0, Accounts.byPhone(phone).balance, 1e-6);
            GoodsActivity order = open(pay, GoodsActivity.class).get();
            TextView state = order.findViewById(R.id.modify_type);
            waitFor(() -> "待抢件".equals(state.getText().toString()));
        } finally {
            screen.pause().stop(); // ends the banner's paging thread
        }
    }

    @Test
    public void anOfflineFixOrASecondPickLeavesNoWrongPlace() throws Exception {
        // A stored city lets AddressActivity start without a city choice.
        LocalDataSp.putUserdata(context(), "City", "杭州市");
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class,
                new Intent(context(), AddressActivity.class).putExtra("code", SendActivity.SEND_Result_CODE)).create();
        DeliveryCourierTest.failedFix(screen.get(), BDLocation.TypeNetWorkException);
        // String.valueOf turns a null toast into "null", so the check holds when no toast is shown
        // at all.
        assertFalse(String.valueOf(toast()).startsWith("定位成功，为您定位到:null"));
        AddressActivity a = screen.start().resume().visible().get();
        ShadowLooper.idleMainLooper(); // the location fix
        type(a, R.id.phone_name, "张三");
        type(a, R.id.phone_num, "13912345678");
        // Two places are picked in turn; only the first one's geocode answer is delivered before
        // the second pick.
        for (String place : new String[]{"武林广场", "杭州东站"}) {
            type(a, R.id.address, place);
            click(a, "搜索");
            waitFor(() -> popup() != null && popup().isShowing());
            pick(0);
            if (place.equals("武林广场")) ShadowLooper.idleMainLooper(); // its coordinates
        }
        click(a, "确定"); // 杭州东站's geocode not (yet) answered
        assertEquals("请使用搜索出来的位置哦，否则无法计算价格哦", toast());
        // Once the second place's geocode answer arrives, the returned latitude is that of 杭州东站,
        // not of the earlier 武林广场.
        ShadowLooper.idleMainLooper();
        click(a, "确定");
        assertEquals(30.2906, shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void anEmptyBannerListShowsNoPage() throws Exception {
        // This first request makes the server load its seed, so the seed field exists and can be
        // edited.
        DeliveryCourierTest.post(DeliveryCourierTest.user(1, 0), "user/get-banner", "page", 1); // the server has read its seed
        Field f = Class.forName("stubserver.Delivery").getDeclaredField("seed");
        f.setAccessible(true);
        JsonObject seed = (JsonObject) f.get(null);
        // The banners array is swapped for an empty one and put back in the finally block, so
        // later tests see the original list.
        JsonElement banners = seed.remove("banners");
        seed.add("banners", new JsonArray());
        try {
            SendActivity send = start(SendActivity.class, new Intent(context(), SendActivity.class));
            // The static OkHttpClient of OkGo's PostRequest is read by reflection. The test waits
            // until it has no running calls and the main looper is idle, so the banner answer has
            // been handled.
            Field client = Class.forName("com.lzy.okgo.request.PostRequest").getDeclaredField("CLIENT");
            client.setAccessible(true);
            waitFor(() -> ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            layout(send); // the pager makes its pages
            // With an empty list no adapter is ever set on the pager.
            assertNull(((ViewPager) send.findViewById(R.id.viewpager)).getAdapter());
        } finally {
            seed.add("banners", banners);
        }
    }
}
