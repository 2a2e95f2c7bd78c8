/*
 * Drives a one-to-one chat through the app's screens: a signed-in user opens a shop page, messages
 * the shop, and finds that chat again in the home screen's conversation list. A second sign-in
 * then checks that the first user's chat is not listed. The chat client signs in on its own after
 * the home screen opens. So each part waits until EMClient's current user matches the account just
 * signed in before touching any chat screen.
 */
package com.syrario.carcarhelp;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.im.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

import static com.syrario.carcarhelp.CatalogueTest.home;
import static com.syrario.carcarhelp.CatalogueTest.homePage;
import static com.syrario.carcarhelp.CatalogueTest.screen;
import static com.syrario.carcarhelp.CatalogueTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A one-to-one chat started on a shop page, then found again in the conversation list of the home screen. */
public class ChatTest extends AppTestBase {

    @Test
    public void chatWithAShopThenReopenItFromTheConversationList() throws Exception {
        String phone = signIn();
        HomeActivity home = home(); // signs the user's chat account in
        String me = "user" + Accounts.byPhone(phone).id;
        // The chat account name is "user" plus the account's id, so for id 7 this waits until
        // getCurrentUser() returns "user7".
        waitFor(() -> me.equals(EMClient.getInstance().getCurrentUser()));

        Activity store = ShopTest.shop(home, "锦江汽配商城");
        store.findViewById(R.id.messege).performClick();
        Activity chat = next(store);
        assertEquals("shop2", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // Tapping send before anything is typed must be refused with a toast and nothing sent.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
        EditText input = chat.findViewById(R.id.ed_chat);
        input.setText("请问周末营业吗？");
        chat.findViewById(R.id.tv_send).performClick();
        // The sent line is shown with a 我： prefix, and the input is emptied after sending.
        assertTrue(texts(screen(chat)).contains("我：请问周末营业吗？"));
        assertEquals("", input.getText().toString());

        homePage(home).findViewById(R.id.tv_right_message).performClick();
        Activity conversations = next(home);
        // A conversation row is matched by its whole text: the peer's name and the last message,
        // joined by a newline.
        tap(conversations, "shop2\n请问周末营业吗？");
        Activity again = next(conversations);
        assertTrue(again instanceof ChatActivity);
        assertTrue(texts(screen(again)).contains("shop2\n我：请问周末营业吗？"));

        // the next user signed in on this phone sees none of it
        String other = signIn();
        HomeActivity home2 = home();
        // Waiting for the chat user to switch keeps the list from being read while the previous
        // account is still signed in to chat.
        waitFor(() -> ("user" + Accounts.byPhone(other).id).equals(EMClient.getInstance().getCurrentUser()));
        homePage(home2).findViewById(R.id.tv_right_message).performClick();
        assertFalse(texts(screen(next(home2))).contains("shop2"));
    }
}
