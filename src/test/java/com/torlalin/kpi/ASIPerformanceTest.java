/*
 * Drives ASIPerformanceActivity against the seeded test server. An ASM opens it from the
 * HomeActivity drawer and picks an ASI from a spinner, while an ASI sees its own figures with no
 * spinner. The tests step through the customer, quality and BI tabs, the commit dialog, the chat
 * panel, replies that arrive after a tab switch, the no-data text and the offline retry panel.
 * They reuse the table, chat, send and commit helpers imported from ISPPerformanceTest, and each
 * test starts from the seed data that AppTestBase reloads before it.
 */
package com.torlalin.kpi;

import static com.torlalin.kpi.ISPPerformanceTest.chat;
import static com.torlalin.kpi.ISPPerformanceTest.send;
import static com.torlalin.kpi.ISPPerformanceTest.sendThenLeave;
import static com.torlalin.kpi.ISPPerformanceTest.retryLoadsThenBackGoesHome;
import static com.torlalin.kpi.ISPPerformanceTest.editCommit;
import static com.torlalin.kpi.ISPPerformanceTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.torlalin.kpi.activity.ASIPerformanceActivity;
import com.torlalin.kpi.fragment.BIFragment;
import com.torlalin.kpi.fragment.QualityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ASIPerformanceTest extends AppTestBase {

    /** ASIPerformanceActivity as the drawer opens it. */
    static ASIPerformanceActivity screen(String username) {
        // open logs the user in and fires the drawer item, and started then builds the activity
        // from the intent HomeActivity started last. So the drawer item must start this activity
        // rather than swap a fragment inside HomeActivity.
        return started(open(username, R.id.asi_performance), ASIPerformanceActivity.class);
    }

    @Test
    public void anAsmPicksAnAsiAndSeesEachGroup() {
        ASIPerformanceActivity activity = screen("ASM001");
        // Before an ASI is picked, an ASM sees no customer tab button, whereas an ASI sees it at
        // once and sees no spinner (see anAsiSeesItsOwnFiguresAndChat).
        assertFalse(activity.findViewById(R.id.customer_btn_asi).isShown());
        // pick only selects once the spinner holds an entry starting with "ASI001", so the spinner
        // must have been filled from the server before this returns.
        pick(activity, R.id.dump_spin_asi, "ASI001");
        assertTrue(table(activity, 3).get(0).startsWith("ITAT"));
        activity.findViewById(R.id.quality_btn_asi).performClick();
        // The tab click replaces the fragment without waiting, so the test waits for the container
        // to hold QualityFragment; reading the table at once could still see the customer rows.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof QualityFragment);
        assertTrue(table(activity, 2).get(0).startsWith("FTR"));
        activity.findViewById(R.id.bi_btn_asi).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof BIFragment);
        assertTrue(table(activity, 2).get(0).startsWith("UPG"));
        assertTrue(table(activity, 2).get(1).startsWith("ADD"));
    }

    @Test
    public void anAsmEditsACommit() {
        ASIPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI002");
        table(activity, 3);
        ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildAt(1).findViewById(R.id.com_tv).performClick();
        // Clicking com_tv in the second laid-out row must open a dialog titled for the customer
        // group's commit. The dialog is closed before editCommit works on row 1 for ASI002.
        assertEquals("Commit - Customer", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.isp_title_tv));
        ShadowDialog.getLatestDialog().dismiss();
        editCommit(activity, 1, "101", "88", "ASI002");
    }

    @Test
    public void anAsiSeesItsOwnFiguresAndChat() {
        ASIPerformanceActivity activity = screen("ASI001");
        assertTrue(activity.findViewById(R.id.customer_btn_asi).isShown());
        assertFalse(activity.findViewById(R.id.dump_spin_asi).isShown());
        // An ASI gets the same three customer rows without picking anything, because the screen
        // loads its own code rather than a spinner selection.
        assertEquals(3, table(activity, 3).size());
        chat(activity, 3);
    }

    @Test
    public void anAsmChatsWithThePickedAsi() {
        ASIPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI001");
        chat(activity, 3);
        send(activity, "Send the weekly plan");
        chat(activity, 4);
        // Every column of the server's tables is held as a String, so the ids are compared as
        // text. The two asserts fix both who sent the stored fifth row (index 4) and who received
        // it.
        Map<String, String> sent = server.tables.get("chat").get(4);
        assertEquals("1", sent.get("sent_by"));
        assertEquals("2", sent.get("received_by"));
    }

    @Test
    public void repliesAfterTheTabChangedAreDropped() {
        ASIPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI001");
        // Each round alternates between the quality and BI tabs, so the tab being left is never
        // the one being opened.
        sendThenLeave(activity, R.id.quality_btn_asi, 3);
        sendThenLeave(activity, R.id.bi_btn_asi, 4);
        sendThenLeave(activity, R.id.quality_btn_asi, 5);
        // an ASI without a thread: the BI tab's reply for it is an error
        pick(activity, R.id.dump_spin_asi, "ASI003");
        // Both clicks have their fragment transactions run at once, so the BI tab is already gone
        // when its error reply for ASI003 comes back.
        activity.findViewById(R.id.bi_btn_asi).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.quality_btn_asi).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The quality tab must still end on its no-data text, undisturbed by the BI tab's late
        // error.
        waitFor(() -> activity.findViewById(R.id.no_data_tv).isShown());
    }

    @Test
    public void anAsiWithoutRowsShowsTheNoDataText() {
        ASIPerformanceActivity activity = screen("ASM001");
        pick(activity, R.id.dump_spin_asi, "ASI003");
        // The test passes only if no_data_tv becomes shown within waitFor's ten-second limit.
        waitFor(() -> activity.findViewById(R.id.no_data_tv).isShown());
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndBackGoesHome() {
        // The network is taken away before the screen opens, so the very first load already finds
        // no connection.
        setNetwork(false);
        ASIPerformanceActivity activity = screen("ASI001");
        retryLoadsThenBackGoesHome(activity, 3);
    }
}
