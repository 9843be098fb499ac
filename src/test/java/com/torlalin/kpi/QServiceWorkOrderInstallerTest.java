/*
 * Covers three report screens reached from HomeActivity's drawer: Q-service figures, work orders
 * by time slot, and the installer list with each installer's report. ISP users see their own data,
 * while ASI and ASM users pick an account from spinners before anything loads. An account with no
 * data must show the no-data panel instead of the list. Rendered recycler rows are read through
 * rows, given the row count each check expects.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torlalin.kpi.activity.InstallerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Q-service data, work orders and installers. */
public class QServiceWorkOrderInstallerTest extends AppTestBase {

    @Test
    public void anIspSeesItsQServiceFigures() {
        HomeActivity home = open("ISP002", R.id.qservdata);
        List<String> table = rows(home, R.id.qserv_recyclerview, 1).get(0);
        // Cells 4 to 11 of the single row hold two groups of a label and three figures.
        assertEquals(Arrays.asList("FieldRepCount", "3", "25", "5", "Swap", "1", "16", "2"), table.subList(4, 12));
    }

    @Test
    public void anAsmPicksAnIspForQServiceAndOneWithoutDataShowsThePanel() {
        // An ASM picks an ASI first and then an ISP; ISP004 has no Q-service rows, so the list
        // hides and the panel shows.
        HomeActivity home = open("ASM001", R.id.qservdata);
        pick(home, R.id.qserv_spin_asi, "ASI002");
        pick(home, R.id.qserv_spin_isp, "ISP003");
        assertEquals("Installation", rows(home, R.id.qserv_recyclerview, 1).get(0).get(12));
        pick(home, R.id.qserv_spin_isp, "ISP004");
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertFalse(home.findViewById(R.id.qserv_recyclerview).isShown());
    }

    @Test
    public void workOrdersByTimeSlotForTheIspAndAfterARetry() {
        // Starting offline shows the retry panel; after retry the ISP's two rows load, each a
        // time-slot label followed by five counts.
        setNetwork(false);
        HomeActivity home = open("ISP001", R.id.workorderdata);
        assertTrue(home.findViewById(R.id.internet_connection_layout).isShown());
        setNetwork(true);
        home.findViewById(R.id.retry_connection_btn).performClick();
        List<List<String>> rows = rows(home, R.id.workorder_recyclerview, 2);
        assertEquals(Arrays.asList("<2 days", "4", "6", "3", "5", "2"), rows.get(0));
        assertEquals(Arrays.asList(">5 days", "2", "3", "4", "1", "0"), rows.get(1));
    }

    @Test
    public void anAsiPicksAnIspForWorkOrders() {
        HomeActivity home = open("ASI001", R.id.workorderdata);
        pick(home, R.id.workorder_spin_isp, "ISP002");
        assertEquals(Arrays.asList("3 Days", "7", "5", "6", "4", "3"), rows(home, R.id.workorder_recyclerview, 1).get(0));
        // Switching back to ISP001 must replace the one-row list with that ISP's two rows.
        pick(home, R.id.workorder_spin_isp, "ISP001");
        rows(home, R.id.workorder_recyclerview, 2);
    }

    @Test
    public void installersOfTheIspOpenTheirReport() {
        HomeActivity home = open("ASI001", R.id.installer_id);
        pick(home, R.id.installer_spin_isp, "ISP001");
        List<List<String>> rows = rows(home, R.id.recyclerview_isp_installer, 2);
        assertEquals("Ramesh", rows.get(0).get(0));
        assertEquals("Gopal", rows.get(1).get(0));
        ((RecyclerView) home.findViewById(R.id.recyclerview_isp_installer)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.relativeLayout1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("9900000102", intent.getStringExtra("installer_mobile_no"));
        assertEquals("Gopal", intent.getStringExtra("installer_name"));

        // The report built from that intent must show the KPI name with values taken from rows 2
        // and 3 of the seeded installers table, so the check follows the seed data.
        InstallerActivity report = Robolectric.buildActivity(InstallerActivity.class, intent).setup().get();
        List<String> kpis = rows(report, R.id.installer_recyclerview, 1).get(0);
        String ftd = server.tables.get("installers").get(2).get("Total Box Replaced");
        String mtd = server.tables.get("installers").get(3).get("Total Box Replaced");
        assertEquals(Arrays.asList("Total Box Replaced", ftd, mtd), kpis.subList(3, 6));
    }

    @Test
    public void anIspWithoutInstallersShowsTheNoDataPanel() {
        // ISP004 has no installers.
        HomeActivity home = open("ASI002", R.id.installer_id);
        pick(home, R.id.installer_spin_isp, "ISP004");
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
    }
}
