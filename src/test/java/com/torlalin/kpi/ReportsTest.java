/*
 * Covers the to-do list, dump, revenue-loss and stock screens of HomeActivity across roles: ISP
 * users see their own data, while ASI and ASM users pick accounts from spinners first. Lists are
 * read through rows, and a screen with nothing to show must reveal the no-data panel and hide its
 * content. One test opens and leaves screens before their replies are handled, and another starts
 * screens offline to check that the retry panel loads the data once the network returns.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** To-do list, dump, revenue losses and stock. */
public class ReportsTest extends AppTestBase {

    @Test
    public void theTodoListOfEachRoleWithLongEntriesFolded() {
        // The first entry is long, so its text starts folded at two lines; plus unfolds it to
        // unlimited lines and shows minus, and minus folds it back.
        HomeActivity home = open("ISP001", R.id.todolist);
        List<List<String>> rows = rows(home, R.id.todorecyclerview, 2);
        assertTrue(rows.get(0).get(0).startsWith("Collect the defective boxes"));
        assertEquals("08-Dec-2026", rows.get(0).get(2));
        assertEquals(Arrays.asList("Update installer attendance.", "09-Dec-2026"), rows.get(1));
        View longRow = ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.todorecyclerview)).getChildAt(0);
        assertEquals(2, ((android.widget.TextView) longRow.findViewById(R.id.do_to_data_tv)).getMaxLines());
        longRow.findViewById(R.id.plus).performClick();
        assertTrue(longRow.findViewById(R.id.minus).isShown());
        assertEquals(Integer.MAX_VALUE, ((android.widget.TextView) longRow.findViewById(R.id.do_to_data_tv)).getMaxLines());
        longRow.findViewById(R.id.minus).performClick();
        assertTrue(longRow.findViewById(R.id.plus).isShown());

        // The same screen shows a different list for an ASI.
        assertEquals("Review the bottom performer plan.", rows(open("ASI001", R.id.todolist), R.id.todorecyclerview, 1).get(0).get(0));
    }

    @Test
    public void repliesThatComeAfterTheUserLeftAScreenAreDropped() {
        // openAndLeave runs for six screens as ASM001 and then for the to-do list as ASI002; the
        // test has no asserts of its own.
        for (int screen : new int[]{R.id.defective, R.id.qservdata, R.id.workorderdata, R.id.dump, R.id.stock, R.id.installer_id}) {
            openAndLeave("ASM001", screen);
        }
        openAndLeave("ASI002", R.id.todolist);
    }

    @Test
    public void noTodosShowTheNoDataPanel() {
        HomeActivity home = open("ASI002", R.id.todolist);
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertFalse(home.findViewById(R.id.todolist_relative).isShown());
    }

    @Test
    public void anAsmPicksAnAsiThenAnIspForTheDump() {
        HomeActivity home = open("ASM001", R.id.dump);
        // The ISP spinner row stays hidden until an ASI is chosen.
        assertFalse(home.findViewById(R.id.dump_isp_layout).isShown());
        pick(home, R.id.dump_spin_asi, "ASI001");
        pick(home, R.id.dump_spin_isp, "ISP001");
        List<List<String>> rows = rows(home, R.id.dump_recyclerview, 2);
        // Each dump row is a name, a figure and a date.
        assertEquals(Arrays.asList("Inactive subscribers", "12.50", "2026-12-31"), rows.get(0));
        assertEquals(Arrays.asList("Pending recharge", "8.20", "2026-12-20"), rows.get(1));
        // Picking another ISP reloads the list with that ISP's single row.
        pick(home, R.id.dump_spin_isp, "ISP002");
        assertEquals(Arrays.asList("Inactive subscribers", "21.75", "2026-12-31"), rows(home, R.id.dump_recyclerview, 1).get(0));
    }

    @Test
    public void anIspWithoutDumpShowsTheNoDataPanelAndAnotherCanBePicked() {
        HomeActivity home = open("ASI002", R.id.dump);
        pick(home, R.id.dump_spin_isp, "ISP004");
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        pick(home, R.id.dump_spin_isp, "ISP003");
        assertEquals("Churn list", rows(home, R.id.dump_recyclerview, 1).get(0).get(0));
    }

    @Test
    public void anIspSeesItsRevenueLosses() {
        HomeActivity home = open("ISP002", R.id.revenue);
        // Waiting for the first figure confirms the reply rendered; the total 3550 is 800 + 650 +
        // 2100.
        waitFor(() -> "800".equals(text(home, R.id.watchlog_tv)));
        assertEquals("650", text(home, R.id.raa_tv));
        assertEquals("2100", text(home, R.id.fuii_tv));
        assertEquals("3550", text(home, R.id.value_tv));
    }

    @Test
    public void anAsiPicksAnIspForRevenueAndStock() {
        HomeActivity home = open("ASI001", R.id.revenue);
        pick(home, R.id.revenue_spin_isp, "ISP001");
        waitFor(() -> "450".equals(text(home, R.id.watchlog_tv)));
        assertEquals("1950", text(home, R.id.value_tv));

        HomeActivity stock = open("ASI001", R.id.stock);
        pick(stock, R.id.stock_spin_isp, "ISP001");
        // Stock shows one row per box type with two counts, and accessories one row of four
        // figures.
        assertEquals(Arrays.asList(Arrays.asList("HD Box", "25", "4"), Arrays.asList("SD Box", "40", "6")), rows(stock, R.id.stock_recyclerview, 2));
        assertEquals(Arrays.asList("15", "20", "10", "300"), rows(stock, R.id.accessories_recyclerview, 1).get(0));
    }

    @Test
    public void anIspWithoutStockOrRevenueShowsTheNoDataPanel() {
        // ISP004 has neither stock nor revenue; on the revenue screen the content layout must hide
        // while the panel shows.
        HomeActivity home = open("ASI002", R.id.stock);
        pick(home, R.id.stock_spin_isp, "ISP004");
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        HomeActivity revenue = open("ASI002", R.id.revenue);
        pick(revenue, R.id.revenue_spin_isp, "ISP004");
        waitFor(() -> revenue.findViewById(R.id.relative_no_data).isShown());
        assertFalse(revenue.findViewById(R.id.revenue_contentlay).isShown());
    }

    @Test
    public void withoutANetworkEachShowsTheRetryPanel() {
        // Each pair is a screen and its list; the network is cut before every open so both start
        // on the retry panel, and retry must fill two rows and hide it.
        for (int[] screen : new int[][]{{R.id.todolist, R.id.todorecyclerview}, {R.id.dump, R.id.dump_recyclerview}}) {
            setNetwork(false);
            HomeActivity home = open("ISP001", screen[0]);
            assertTrue(home.findViewById(R.id.internet_connection_layout).isShown());
            setNetwork(true);
            home.findViewById(R.id.retry_connection_btn).performClick();
            rows(home, screen[1], 2);
            assertFalse(home.findViewById(R.id.internet_connection_layout).isShown());
        }
    }
}
