/*
 * Tests ISPPerformanceActivity, which has three tabs (customer, quality and BI), each with a KPI
 * table and a chat panel. ISP users see their own data, while ASI and ASM users reach an ISP
 * through spinners. The helpers open the screen through the home drawer, wait on the table's
 * RecyclerView, and read the fake server's kpi and chat tables to check stored commits and
 * messages. Chat counts grow across sends and tabs, so each send is followed by a wait for one
 * more adapter item. The tests also cover commit editing, a send made just before leaving a tab,
 * ChatActivity taking over the thread, and the no-data and offline panels.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.torlalin.kpi.activity.ChatActivity;
import com.torlalin.kpi.activity.ISPPerformanceActivity;
import com.torlalin.kpi.fragment.ISPBIFragment;
import com.torlalin.kpi.fragment.ISPCustomerFragment;
import com.torlalin.kpi.fragment.ISPQualityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ISPPerformanceTest extends AppTestBase {

    /** ISPPerformanceActivity as the drawer opens it. */
    static ISPPerformanceActivity screen(String username) {
        return started(open(username, R.id.ispperformance), ISPPerformanceActivity.class);
    }

    /** The KPI table's rows as "abbr bm ftd mtd commit met", once it has the given number. */
    static List<String> table(Activity activity, int rows) {
        // The view is looked up again on each poll because a tab switch replaces the fragment and
        // its RecyclerView. The wait holds until the table is visible and has exactly rows
        // children.
        waitFor(() -> activity.findViewById(R.id.recyclerview_isp_customer) != null && activity.findViewById(R.id.recyclerview_isp_customer).isShown()
                && ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildCount() == rows);
        RecyclerView table = activity.findViewById(R.id.recyclerview_isp_customer);
        List<String> out = new java.util.ArrayList<>();
        // Reads child views rather than adapter items, so only rows that are laid out can be read.
        for (int i = 0; i < rows; i++) {
            View row = table.getChildAt(i);
            out.add(String.join(" ", text(row, R.id.prm_tv), text(row, R.id.bm_tv), text(row, R.id.ftd_tv), text(row, R.id.mtd_tv),
                    text(row, R.id.com_tv), text(row, R.id.met_tv)));
        }
        return out;
    }

    /** With the retry panel shown: the network back, retry loads the table, and Back opens HomeActivity. */
    static void retryLoadsThenBackGoesHome(Activity activity, int rows) {
        assertTrue(activity.findViewById(R.id.internet_connection_layout).isShown());
        setNetwork(true);
        activity.findViewById(R.id.retry_connection_btn).performClick();
        table(activity, rows);
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Edits the commit of the table's row through its dialog: empty and the given value over 100 are refused,
     * the last is stored for the code and shown when the table reloads.
     */
    static void editCommit(Activity activity, int row, String tooHigh, String value, String code) {
        RecyclerView table = activity.findViewById(R.id.recyclerview_isp_customer);
        table.getChildAt(row).findViewById(R.id.com_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cmm_btn).performClick();
        // Compared ignoring case, unlike the other toast checks.
        assertTrue(ShadowToast.getTextOfLatestToast().equalsIgnoreCase("Enter value"));
        ((EditText) dialog.findViewById(R.id.cmm_et)).setText(tooHigh);
        dialog.findViewById(R.id.cmm_btn).performClick();
        assertEquals("Incorrect data!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.cmm_et)).setText(value);
        dialog.findViewById(R.id.cmm_btn).performClick();
        // The adapter's count is taken before the reload, so table() waits for the same number of
        // rows again.
        int rows = table.getAdapter().getItemCount();
        // Field 4 of the joined row is the commit; in "ITAT 80 63.00 69.00 80 No" that is 80.
        waitFor(() -> table(activity, rows).get(row).split(" ")[4].equals(value));
        // column_id is one-based, so row 0 is stored with column_id "1".
        String column = String.valueOf(row + 1);
        assertEquals(value, server.tables.get("kpi").stream().filter(k -> k.get("code").equals(code) && k.get("column_id").equals(column))
                .findFirst().get().get("commit"));
    }

    static int color(View row, int cell) {
        // The cell background must be a ColorDrawable; any other drawable makes the cast throw.
        return ((ColorDrawable) row.findViewById(cell).getBackground()).getColor();
    }

    /**
     * Waits until the chat adapter holds the given count, then returns the text of every message
     * in the server's chat table, not only this thread's.
     */
    static List<String> chat(Activity activity, int messages) {
        RecyclerView chat = activity.findViewById(R.id.chat_message_recyclerview);
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == messages);
        return server.tables.get("chat").stream().map(m -> m.get("message")).collect(Collectors.toList());
    }

    /** Types the message into the shown chat panel and taps send. */
    static void send(Activity activity, String message) {
        ((EditText) activity.findViewById(R.id.chat_message_et)).setText(message);
        activity.findViewById(R.id.msg_send_btn).performClick();
    }

    /** Sends a message on the shown tab and opens another before the reply arrives, which then shows the message. */
    static void sendThenLeave(AppCompatActivity activity, int tab, int messages) {
        chat(activity, messages);
        send(activity, "Sent as the tab changed");
        // The tab changes before the send's reply is handled. executePendingTransactions makes the
        // new fragment current, and that fragment's chat must still show one more message.
        activity.findViewById(tab).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        chat(activity, messages + 1);
    }

    /**
     * The fragment in fragmentContainer, which is the current tab.
     */
    static Fragment shown(ISPPerformanceActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void anIspSeesItsOwnTableAndChat() {
        // Seeds this ISP's benchmark through the helper in BottomPerformanceTest before the screen
        // loads, so the first row's values below depend on it.
        BottomPerformanceTest.benchmark("ISP001", "2", "79.5%");
        ISPPerformanceActivity activity = screen("ISP001");
        assertTrue(shown(activity) instanceof ISPCustomerFragment);
        // The first row reads abbr ITAT, bm 80, ftd 63.00, mtd 69.00, commit 80 and met No, and
        // its ftd cell is red, as is the second row's.
        assertEquals("ITAT 80 63.00 69.00 80 No", table(activity, 3).get(0));
        View first = ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildAt(0);
        assertEquals(activity.getResources().getColor(R.color.red), color(first, R.id.ftd_tv));
        View below = ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildAt(1);
        assertEquals(activity.getResources().getColor(R.color.red), color(below, R.id.ftd_tv));
        chat(activity, 2);

        // An empty send only toasts. A real send is stored as the last chat row with sent_by "4"
        // and received_by "2".
        activity.findViewById(R.id.msg_send_btn).performClick();
        assertEquals("Enter the message", ShadowToast.getTextOfLatestToast());
        send(activity, "Done with the installs");
        chat(activity, 3);
        Map<String, String> sent = server.tables.get("chat").get(server.tables.get("chat").size() - 1);
        assertEquals("Done with the installs", sent.get("message"));
        assertEquals("4", sent.get("sent_by"));
        assertEquals("2", sent.get("received_by"));
    }

    @Test
    public void anAsiPicksAnIspAndEditsACommit() {
        ISPPerformanceActivity activity = screen("ASI001");
        // An ASI gets no customer tab button and picks one of its ISPs from the spinner instead.
        assertFalse(activity.findViewById(R.id.customer_btn).isShown());
        pick(activity, R.id.asi_customer_spinner, "ISP002");
        List<String> rows = table(activity, 3);
        assertTrue(rows.get(0), rows.get(0).endsWith("No"));
        View first = ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildAt(0);
        assertEquals(activity.getResources().getColor(R.color.red), color(first, R.id.ftd_tv));

        // "120" is refused as over 100, then "95.5" is stored as the commit for ISP002 in column
        // 1.
        editCommit(activity, 0, "120", "95.5", "ISP002");
    }

    @Test
    public void anAsmPicksAnAsiThenAnIspAndChatsOnEachScreen() {
        ISPPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI002");
        pick(activity, R.id.asi_customer_spinner, "ISP003");
        table(activity, 3);
        activity.findViewById(R.id.quality_btn).performClick();
        waitFor(() -> shown(activity) instanceof ISPQualityFragment);
        assertEquals(2, table(activity, 2).size());
        // All three tabs share one thread: quality shows 1 message and then 2 after the send, BI
        // opens with 2 and reaches 3, and customer opens with 3 and reaches 4.
        chat(activity, 1);
        send(activity, "Quality audit on Monday");
        chat(activity, 2);

        activity.findViewById(R.id.bi_btn).performClick();
        waitFor(() -> shown(activity) instanceof ISPBIFragment);
        assertTrue(table(activity, 2).get(0).startsWith("UPG"));
        chat(activity, 2);
        send(activity, "BI review");
        chat(activity, 3);

        activity.findViewById(R.id.customer_btn).performClick();
        waitFor(() -> shown(activity) instanceof ISPCustomerFragment);
        chat(activity, 3);
        send(activity, "Customer follow-up");
        chat(activity, 4);
        // The three sends are chat rows 4 to 6, each with sent_by "1" and received_by "6",
        // whichever tab sent it.
        List<Map<String, String>> sent = server.tables.get("chat").subList(4, 7);
        for (Map<String, String> message : sent) {
            assertEquals("1", message.get("sent_by"));
            assertEquals("6", message.get("received_by"));
        }
    }

    @Test
    public void aSendReplyAfterTheTabChangedIsDropped() {
        ISPPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI002");
        pick(activity, R.id.asi_customer_spinner, "ISP003");
        table(activity, 3);
        // Quality starts with 1 message; BI starts with 2, because the message sent while leaving
        // quality was kept.
        sendThenLeave(activity, R.id.quality_btn, 1);
        sendThenLeave(activity, R.id.bi_btn, 2);
    }

    @Test
    public void chatActivityOpensFromTheButtonWithTheThread() {
        ISPPerformanceActivity activity = screen("ASI001");
        pick(activity, R.id.asi_customer_spinner, "ISP001");
        chat(activity, 2);
        activity.findViewById(R.id.fab1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // an ASI's chat screen holds its talks with all its ISPs and its ASM; a message goes to the picked ISP
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // ChatActivity shows 3 messages where the tab showed 2, and its send is stored as chat row
        // 4 addressed to received_by "4".
        chat(chat, 3);
        send(chat, "From the chat screen");
        chat(chat, 4);
        assertEquals("4", server.tables.get("chat").get(4).get("received_by"));
    }

    @Test
    public void anIspWithoutRowsOrAnAsiWithoutIspsShowsNoData() {
        // ISP004 has no rows, so the no-data text replaces the table. ASI003 has no ISPs, so the
        // whole no-data panel shows and the ISP spinner stays hidden.
        ISPPerformanceActivity activity = screen("ASI002");
        pick(activity, R.id.asi_customer_spinner, "ISP004");
        waitFor(() -> activity.findViewById(R.id.no_data_tv).isShown());
        assertFalse(activity.findViewById(R.id.recyclerview_isp_customer).isShown());

        ISPPerformanceActivity empty = screen("ASI003");
        waitFor(() -> empty.findViewById(R.id.relative_no_data).isShown());
        assertFalse(empty.findViewById(R.id.asi_customer_spinner).isShown());
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndBackGoesHome() {
        // Starts offline so the screen opens on the retry panel; the helper then brings the
        // network back and expects 3 rows.
        setNetwork(false);
        ISPPerformanceActivity activity = screen("ISP001");
        retryLoadsThenBackGoesHome(activity, 3);
    }
}
