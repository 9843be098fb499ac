/*
 * Checks the home dashboard for each role: which tile group an ISP, ASI or ASM user sees, the
 * heading text, where each tile leads, and what the bottom-performer tile does when there is none.
 * Each test builds a HomeActivity with home(username), then clicks views and reads the next
 * started intent, the fragment in frame_container or the latest toast. waitFor polls until
 * asynchronous loads have settled.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlalin.kpi.activity.ASIPerformanceActivity;
import com.torlalin.kpi.activity.BottomPerformanceActivity;
import com.torlalin.kpi.activity.ISPPerformanceActivity;
import com.torlalin.kpi.fragment.DumpFragment;
import com.torlalin.kpi.fragment.TODOFragment;
import com.torlalin.kpi.session.KPISharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    /**
     * Uses isShown rather than the view's own visibility, so a tile also counts as hidden when any
     * ancestor layout is hidden.
     */
    private static boolean shown(HomeActivity home, int id) {
        return home.findViewById(id).isShown();
    }

    @Test
    public void anIspSeesItsOwnTiles() {
        HomeActivity home = home("ISP001");
        assertTrue(shown(home, R.id.Dashboard_relative));
        assertTrue(!shown(home, R.id.relative_data_asi));
        assertEquals("ISP Performance", ((TextView) home.findViewById(R.id.permance_tv)).getText().toString());
        // For an ISP, the tile with id asi_performance opens ISPPerformanceActivity, whatever its
        // id suggests.
        home.findViewById(R.id.asi_performance).performClick();
        assertEquals(ISPPerformanceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity, so the fragment check only sees the effect of the to-do click and not
        // the earlier started activity.
        home = home("ISP001");
        home.findViewById(R.id.todolist_layout).performClick();
        waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TODOFragment);
    }

    @Test
    public void anAsiSeesItsBottomIspAndOpensIt() {
        HomeActivity home = home("ASI001");
        assertTrue(shown(home, R.id.relative_data_asi));
        assertTrue(!shown(home, R.id.Dashboard_relative));
        assertEquals("ASI Performance", ((TextView) home.findViewById(R.id.permance_tv)).getText().toString());
        // The bottom performer's name loads asynchronously. Once it shows, the preferences hold
        // that ISP's vendor id and mobile number, and the next two asserts read them back.
        waitFor(() -> "KAVITA".equals(((TextView) home.findViewById(R.id.bottom_name)).getText().toString()));
        assertEquals("ISP002", new KPISharedPreference().getVendorid(home));
        assertEquals("9800000005", new KPISharedPreference().getmobilenumber(home));
        home.findViewById(R.id.asi_bottom_performance1).performClick();
        assertEquals(BottomPerformanceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAsmSeesItsBottomAsi() {
        // For an ASM the bottom performer is an ASI, so the vendor id stored is an ASI code, and
        // the asi_performance tile opens ASIPerformanceActivity.
        HomeActivity home = home("ASM001");
        waitFor(() -> "ARJUN".equals(((TextView) home.findViewById(R.id.bottom_name)).getText().toString()));
        assertEquals("ASI002", new KPISharedPreference().getVendorid(home));
        home.findViewById(R.id.asi_performance).performClick();
        assertEquals(ASIPerformanceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A second activity, because the first has already queued a started activity that would be
        // read in place of the dump fragment.
        HomeActivity other = home("ASM001");
        other.findViewById(R.id.asi_dump).performClick();
        waitFor(() -> other.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DumpFragment);
    }

    @Test
    public void withoutABottomPerformerTheTileSaysSo() {
        // ASI003 has no bottom performer. The load ends with a "No data found" toast, and tapping
        // the tile then only toasts and starts nothing.
        HomeActivity home = home("ASI003");
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.asi_bottom_performance1).performClick();
        assertEquals("No bottom performer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
