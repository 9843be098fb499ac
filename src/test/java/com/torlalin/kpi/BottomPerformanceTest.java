/*
 * Drives BottomPerformanceActivity, which the bottom-performer tile on HomeActivity's dashboard
 * opens, against the seeded server. The green and red counters are checked against totals that
 * counts computes here from the server's kpi rows. benchmark edits those rows in place, so a test
 * can change a benchmark before the screen loads or between tab loads. Tests cover the call and
 * mail buttons, each tab for an ASI's and an ASM's bottom performer, chat, late replies, and
 * closing HomeActivity right after the tile click. They also cover rows without a benchmark, an
 * empty group and the offline retry panel.
 */
package com.torlalin.kpi;

import static com.torlalin.kpi.ISPPerformanceTest.chat;
import static com.torlalin.kpi.ISPPerformanceTest.color;
import static com.torlalin.kpi.ISPPerformanceTest.send;
import static com.torlalin.kpi.ISPPerformanceTest.sendThenLeave;
import static com.torlalin.kpi.ISPPerformanceTest.retryLoadsThenBackGoesHome;
import static com.torlalin.kpi.ISPPerformanceTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlalin.kpi.activity.BottomPerformanceActivity;
import com.torlalin.kpi.activity.ChatActivity;
import com.torlalin.kpi.fragment.BottomBIFragment;
import com.torlalin.kpi.fragment.ButtomQualityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class BottomPerformanceTest extends AppTestBase {

    /** BottomPerformanceActivity as the dashboard's bottom-performer tile opens it. */
    static BottomPerformanceActivity screen(String username, String bottomName) {
        // HomeActivity is built here instead of through home(), so the wait can be on the tile's
        // name, which comes from the server, before the tile is clicked.
        logIn(username);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> bottomName.equals(((TextView) home.findViewById(R.id.bottom_name)).getText().toString()));
        // The click happens only after bottom_name shows the expected name, in capitals as the
        // dashboard shows it, so it opens the loaded performer and not an empty tile.
        home.findViewById(R.id.asi_bottom_performance1).performClick();
        return started(home, BottomPerformanceActivity.class);
    }

    /** "green red" as the seeded rows of the code and group give them: FTD and MTD each against BM. */
    static String counts(String code, String group) {
        // Each matching row adds two to the totals, one for fd (FTD) and one for md (MTD). A value
        // below the benchmark counts red, and an equal or higher value counts green. Example: bm
        // "87.5%", fd "87" and md "90" add red 1 for 87 and green 1 for 90.
        int green = 0, red = 0;
        for (Map<String, String> k : server.tables.get("kpi")) {
            if (k.get("code").equals(code) && k.get("group_id").equals(group)) {
                // Only bm has its percent sign stripped, and fd and md are parsed as they stand.
                // An empty bm makes parseDouble throw, so counts cannot run on a code whose
                // benchmark was blanked.
                double bm = Double.parseDouble(k.get("bm").replace("%", ""));
                for (String v : new String[]{k.get("fd"), k.get("md")}) {
                    if (bm > Double.parseDouble(v)) {
                        red++;
                    } else {
                        green++;
                    }
                }
            }
        }
        // The result has the same "green red" form that the tests build from green_tv and red_tv
        // joined by a space.
        return green + " " + red;
    }

    /** Sets the benchmark of the code's row in the column, so that its FTD or MTD is just below or above it. */
    static void benchmark(String code, String column, String bm) {
        // Every row of the code with that column_id changes, in all groups. The change lasts only
        // for the current test, since reloadSeedData resets the server before the next one.
        server.tables.get("kpi").stream().filter(k -> k.get("code").equals(code) && k.get("column_id").equals(column))
                .forEach(k -> k.put("bm", bm));
    }

    @Test
    public void anAsisBottomIspWithCallMailAndCounters() {
        // The benchmark is set before the screen opens so the first load already carries it. The
        // second laid-out row's ftd_tv must then be drawn in the red colour.
        benchmark("ISP002", "2", "87.5%");
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        assertEquals("Kavita", text(activity, R.id.title_name));
        assertEquals(3, table(activity, 3).size());
        assertEquals(counts("ISP002", "1"), text(activity, R.id.green_tv) + " " + text(activity, R.id.red_tv));
        View below = ((RecyclerView) activity.findViewById(R.id.recyclerview_isp_customer)).getChildAt(1);
        assertEquals(activity.getResources().getColor(R.color.red), color(below, R.id.ftd_tv));

        activity.findViewById(R.id.call_img).performClick();
        // The call button must start a dial intent, not a direct call, carrying the performer's
        // seeded number.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9800000005", call.getDataString());
        activity.findViewById(R.id.mail_img).performClick();
        // The mail intent sits inside the started intent as its EXTRA_INTENT, and the performer's
        // address must be its first recipient.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kavita.das@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void anAsmsBottomAsiOnEachScreen() {
        // For an ASM the tile leads to an ASI, ARJUN, whose counters come from code ASI002 in
        // group 2 on the quality tab and group 3 on the BI tab.
        BottomPerformanceActivity activity = screen("ASM001", "ARJUN");
        assertTrue(table(activity, 3).get(0).startsWith("ITAT"));
        activity.findViewById(R.id.quality_btn_bottom).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ButtomQualityFragment);
        assertTrue(table(activity, 2).get(0).startsWith("FTR"));
        // The counters follow the shown tab: after a switch they must equal that group's totals
        // alone, not a running sum.
        assertEquals(counts("ASI002", "2"), text(activity, R.id.green_tv) + " " + text(activity, R.id.red_tv));
        activity.findViewById(R.id.bi_btn_bottom).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof BottomBIFragment);
        assertTrue(table(activity, 2).get(0).startsWith("UPG"));
        assertEquals(counts("ASI002", "3"), text(activity, R.id.green_tv) + " " + text(activity, R.id.red_tv));
    }

    @Test
    public void theChatPanelAndChatActivity() {
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        chat(activity, 0);
        send(activity, "Let us plan your recovery");
        chat(activity, 1);
        // The new message is the fifth row (index 4) of the server's chat table, stored as sent by
        // id 2 and received by id 5.
        Map<String, String> sent = server.tables.get("chat").get(4);
        assertEquals("2", sent.get("sent_by"));
        assertEquals("5", sent.get("received_by"));
        // fab1 must start ChatActivity; only the started component is checked, not any extras.
        activity.findViewById(R.id.fab1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aSendReplyAfterTheTabChangedIsDropped() {
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        sendThenLeave(activity, R.id.quality_btn_bottom, 0);
        sendThenLeave(activity, R.id.bi_btn_bottom, 1);
    }

    @Test
    public void theTileClosesHomeWithoutLeavingItsDialogOrFailingAfter() {
        logIn("ASI001");
        // The controller is kept so that HomeActivity's lifecycle can be run through destroy right
        // after the tile click.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> "KAVITA".equals(((TextView) home.findViewById(R.id.bottom_name)).getText().toString()));
        // the bottom performer's check then fails
        server.tables.get("users").removeIf(u -> u.get("username").equals("ISP002"));
        home.findViewById(R.id.asi_bottom_performance1).performClick();
        // HomeActivity is paused, stopped and destroyed while the tile's request is in flight. The
        // dialog it showed must not be left showing, and the half-second wait lets the failing
        // reply arrive inside this test.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aRowWithoutABenchmarkEndsEachTableBeforeIt() {
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        // The first table loads before the server changes, so the blanked benchmarks affect only
        // the tab loads that follow.
        table(activity, 3);
        for (String column : new String[]{"2", "5", "7"}) {
            // This blanks ISP002's benchmark in columns 2, 5 and 7, and each of the three tabs
            // must then show exactly one row.
            benchmark("ISP002", column, "");
        }
        int[] tabs = {R.id.quality_btn_bottom, R.id.bi_btn_bottom, R.id.customer_btn_bottom};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            // The customer tab is clicked last, so its table is fetched again after the change
            // rather than kept from the first load.
            assertEquals(1, table(activity, 1).size());
        }
    }

    @Test
    public void aGroupWithoutRowsShowsTheNoDataText() {
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        table(activity, 3);
        // Group 3's rows are removed only after the first load, so only the BI tab finds nothing.
        // no_data_tv may not exist until that fragment is inflated, hence the null check before
        // isShown.
        server.tables.get("kpi").removeIf(k -> k.get("code").equals("ISP002") && k.get("group_id").equals("3"));
        activity.findViewById(R.id.bi_btn_bottom).performClick();
        waitFor(() -> activity.findViewById(R.id.no_data_tv) != null && activity.findViewById(R.id.no_data_tv).isShown());
        // With no rows, the green counter must be hidden as well, not left showing an old value.
        assertFalse(activity.findViewById(R.id.green_tv).isShown());
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndBackGoesHome() {
        BottomPerformanceActivity activity = screen("ASI001", "KAVITA");
        table(activity, 3);
        // The network goes only after the customer table has loaded, so the failure hits the
        // quality tab's load and not the screen's first one.
        setNetwork(false);
        activity.findViewById(R.id.quality_btn_bottom).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ButtomQualityFragment);
        retryLoadsThenBackGoesHome(activity, 2);
    }
}
