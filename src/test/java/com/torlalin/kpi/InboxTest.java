/*
 * Tests the mail inbox in HomeActivity and the thread screen OpenInboxWriteMessage. It covers read
 * and unread rows, the empty and offline panels, marking messages read when a row opens, replying
 * with a camera photo, and composing to a recipient picked from a spinner. Assertions combine what
 * the views show with rows of the fake server's messages table and its uploads map, so the tests
 * depend on the seeded messages and user ids.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torlalin.kpi.activity.OpenInboxWriteMessage;
import com.torlalin.kpi.fragment.MainInboxFragment;
import com.torlalin.kpi.fragment.WriteMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class InboxTest extends AppTestBase {

    /**
     * Looks the RecyclerView up on every call, since the inbox fragment and its views can be
     * replaced between calls.
     */
    private static RecyclerView rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Opens the inbox from the drawer and waits until an adapter is set and exactly the given
     * number of rows are laid out.
     */
    private static HomeActivity inbox(String username, int rows) {
        HomeActivity home = open(username, R.id.mail_inbox);
        waitFor(() -> rows(home, R.id.mailinbox_recyclerview).getAdapter() != null
                && rows(home, R.id.mailinbox_recyclerview).getChildCount() == rows);
        return home;
    }

    private static List<Map<String, String>> messagesTo(String userId) {
        // Every stored message whose receive_by matches, across all threads.
        return server.tables.get("messages").stream().filter(m -> m.get("receive_by").equals(userId)).collect(Collectors.toList());
    }

    @Test
    public void theInboxShowsReadAndUnreadRows() {
        HomeActivity home = inbox("ASI001", 2);
        // The unread row shows the sender's initial and the mail_icon_invisible icon described as
        // "mail unread"; the read row shows mail_icon_visible instead.
        View unread = rows(home, R.id.mailinbox_recyclerview).getChildAt(0);
        assertEquals("Sunil Verma", text(unread, R.id.mail_item_name));
        assertEquals("S", text(unread, R.id.mail_item_char));
        assertEquals("10-Dec-2026", text(unread, R.id.mail_item_hhmm));
        assertTrue(unread.findViewById(R.id.mail_icon_invisible).isShown());
        assertEquals("mail unread", unread.findViewById(R.id.mail_icon_invisible).getContentDescription().toString());
        View read = rows(home, R.id.mailinbox_recyclerview).getChildAt(1);
        assertEquals("Ravi Kumar", text(read, R.id.mail_item_name));
        assertTrue(read.findViewById(R.id.mail_icon_visible).isShown());
        assertEquals("mail read", read.findViewById(R.id.mail_icon_visible).getContentDescription().toString());
        assertTrue(home.findViewById(R.id.FBwrite_msg).isShown());
    }

    @Test
    public void anEmptyInboxShowsTheNoDataPanel() {
        // An empty inbox shows the no-data panel and a toast, and for this ISP it also hides the
        // compose button, unlike the ASM case below.
        HomeActivity home = open("ISP002", R.id.mail_inbox);
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertFalse(home.findViewById(R.id.layallinbox).isShown());
        assertEquals("No data Available", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.FBwrite_msg).isShown());
    }

    @Test
    public void openingARowMarksItReadAndShowsTheThread() {
        HomeActivity home = inbox("ASI001", 2);
        // Tapping a row starts the thread screen, and every message to that user on the server
        // becomes viewed. The list then reloads with the same two rows, the first now shown as
        // read.
        rows(home, R.id.mailinbox_recyclerview).getChildAt(0).findViewById(R.id.inboxlay).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenInboxWriteMessage.class.getName(), intent.getComponent().getClassName());
        waitFor(() -> messagesTo("2").stream().allMatch(m -> m.get("is_viewed").equals("1")));
        waitFor(() -> rows(home, R.id.mailinbox_recyclerview).getChildCount() == 2
                && rows(home, R.id.mailinbox_recyclerview).getChildAt(0).findViewById(R.id.mail_icon_visible).isShown());

        // The thread screen is built from the intent the row click started.
        OpenInboxWriteMessage thread = Robolectric.buildActivity(OpenInboxWriteMessage.class, intent).setup().get();
        RecyclerView messages = rows(thread, R.id.message_recyclerview);
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals("Monthly review is on Friday.", text(messages.getChildAt(0), R.id.message_tv));
        // View types 1 and 0 separate the two sides of the thread; the type-0 row carries the
        // sender's name, and the thread title is that sender.
        assertEquals(1, messages.getAdapter().getItemViewType(0));
        assertEquals("Stock report attached.", text(messages.getChildAt(1), R.id.message_tv));
        assertEquals("Sunil Verma", text(messages.getChildAt(1), R.id.name_tv));
        assertEquals(0, messages.getAdapter().getItemViewType(1));
        assertEquals("Sunil Verma", thread.getSupportActionBar().getTitle());
    }

    @Test
    public void aReplyWithAPhotoReachesTheOtherInboxUnread() {
        HomeActivity home = inbox("ISP001", 1);
        rows(home, R.id.mailinbox_recyclerview).getChildAt(0).findViewById(R.id.inboxlay).performClick();
        OpenInboxWriteMessage thread = started(home, OpenInboxWriteMessage.class);
        waitFor(() -> rows(thread, R.id.message_recyclerview).getChildCount() == 2);

        thread.findViewById(R.id.send_btn).performClick();
        assertEquals("Enter the message", ShadowToast.getTextOfLatestToast());
        Bitmap photo = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC3300);
        // Camera permission is granted first, so choosing item 1 in the attach dialog goes
        // straight to capture. The capture result is then delivered with a 24x16 bitmap in the
        // data extra.
        shadowOf(thread.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        thread.findViewById(R.id.attach_img).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(thread).receiveResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ((EditText) thread.findViewById(R.id.message_et)).setText("Photo of the site");
        thread.findViewById(R.id.send_btn).performClick();
        RecyclerView messages = rows(thread, R.id.message_recyclerview);
        // Waits for a third adapter item whose view holder exists, because
        // findViewHolderForAdapterPosition returns null until that position is laid out.
        waitFor(() -> messages.getAdapter().getItemCount() == 3 && messages.findViewHolderForAdapterPosition(2) != null);

        View mine = messages.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Photo of the site", text(mine, R.id.message_tv));
        // The image is set asynchronously, and a width of 24 identifies the captured bitmap rather
        // than any placeholder.
        waitFor(() -> {
            ImageView image = messages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.message_img);
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 24;
        });
        ImageView image = messages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.message_img);
        // The reply is the last message addressed to user "2": sent_by "4", is_viewed "0", and its
        // image_path is a key in the server's uploads.
        Map<String, String> sent = messagesTo("2").get(messagesTo("2").size() - 1);
        assertEquals("4", sent.get("sent_by"));
        assertEquals("0", sent.get("is_viewed"));
        assertTrue(server.uploads.containsKey(sent.get("image_path")));

        // Tapping the image opens a preview dialog holding iv_preview_image.
        image.performClick();
        assertEquals(R.id.iv_preview_image, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_preview_image).getId());

        // In the other user's inbox, the replying user's row is on top and shown unread.
        HomeActivity other = inbox("ASI001", 2);
        View row = rows(other, R.id.mailinbox_recyclerview).getChildAt(0);
        assertEquals("Sunil Verma", text(row, R.id.mail_item_name));
        assertTrue(row.findViewById(R.id.mail_icon_invisible).isShown());
    }

    @Test
    public void composeSendsToOneOfTheUsersOwnIsps() {
        HomeActivity home = inbox("ASI001", 2);
        home.findViewById(R.id.FBwrite_msg).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof WriteMessageFragment);
        Spinner to = home.findViewById(R.id.recipient_spinner);
        // The recipient spinner holds a placeholder at position 0 and then the user's two ISPs, so
        // its count is 3.
        waitFor(() -> to.getCount() == 3);
        assertEquals("ISP001 - Sunil", to.getItemAtPosition(1));
        assertEquals("ISP002 - Kavita", to.getItemAtPosition(2));

        // Send checks the recipient before the message text, and nothing is stored for user "5"
        // until both are set.
        home.findViewById(R.id.send_btn).performClick();
        assertEquals("Select recipient", ShadowToast.getTextOfLatestToast());
        to.setSelection(2);
        home.findViewById(R.id.send_btn).performClick();
        assertEquals("Enter the message", ShadowToast.getTextOfLatestToast());
        assertTrue(messagesTo("5").isEmpty());

        ((EditText) home.findViewById(R.id.message_et)).setText("Visit the office tomorrow");
        home.findViewById(R.id.send_btn).performClick();
        // A successful send returns to MainInboxFragment, and the message is stored for the chosen
        // ISP.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainInboxFragment);
        assertEquals("Visit the office tomorrow", messagesTo("5").get(0).get("content"));

        // The recipient's inbox now has a single row whose name is the sender's.
        HomeActivity isp = inbox("ISP002", 1);
        assertEquals("Meena Sharma", text(rows(isp, R.id.mailinbox_recyclerview).getChildAt(0), R.id.mail_item_name));
    }

    @Test
    public void anAsmWritesToItsAsis() {
        // An ASM with an empty inbox still gets the compose button, and its spinner lists the
        // placeholder plus three ASIs.
        HomeActivity home = open("ASM001", R.id.mail_inbox);
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertTrue(home.findViewById(R.id.FBwrite_msg).isShown());
        home.findViewById(R.id.FBwrite_msg).performClick();
        waitFor(() -> ((Spinner) home.findViewById(R.id.recipient_spinner)).getCount() == 4);
        assertEquals("ASI003 - Nisha", ((Spinner) home.findViewById(R.id.recipient_spinner)).getItemAtPosition(3));
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndRetryLoads() {
        // Offline, the inbox list and the compose button stay hidden behind the retry panel.
        // Retrying with the network back loads ISP001's single row and hides the panel.
        setNetwork(false);
        HomeActivity home = open("ISP001", R.id.mail_inbox);
        assertTrue(home.findViewById(R.id.internet_connection_layout).isShown());
        assertFalse(home.findViewById(R.id.layallinbox).isShown());
        assertFalse(home.findViewById(R.id.FBwrite_msg).isShown());
        setNetwork(true);
        home.findViewById(R.id.retry_connection_btn).performClick();
        waitFor(() -> rows(home, R.id.mailinbox_recyclerview).getChildCount() == 1);
        assertFalse(home.findViewById(R.id.internet_connection_layout).isShown());
    }
}
