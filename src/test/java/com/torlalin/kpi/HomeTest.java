/*
 * Covers the HomeActivity shell: the drawer header, which drawer items each role sees, where every
 * drawer item leads, Back on and off the dashboard, and logout from the options menu. Drawer items
 * are triggered with performIdentifierAction on the NavigationView menu. The result is either a
 * started activity, read from the shadow's next started intent, or a fragment placed in
 * frame_container with the action bar title taken from the item.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.TextView;

import com.torlalin.kpi.activity.ASIPerformanceActivity;
import com.torlalin.kpi.activity.DefectiveCheckActivity;
import com.torlalin.kpi.activity.ISPPerformanceActivity;
import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.fragment.ChangePasswordFragment;
import com.torlalin.kpi.fragment.Dashboard;
import com.torlalin.kpi.fragment.DefectiveFragment;
import com.torlalin.kpi.fragment.DumpFragment;
import com.torlalin.kpi.fragment.InstallerFragment;
import com.torlalin.kpi.fragment.MainInboxFragment;
import com.torlalin.kpi.fragment.ProfileFragment;
import com.torlalin.kpi.fragment.QServiceDataFragment;
import com.torlalin.kpi.fragment.RevenueFragment;
import com.torlalin.kpi.fragment.StockFragment;
import com.torlalin.kpi.fragment.TODOFragment;
import com.torlalin.kpi.fragment.WorkOrderFragment;
import com.torlalin.kpi.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /**
     * The NavigationView's menu, whose item visibility and actions the tests read.
     */
    private static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * The fragment currently in frame_container, or null if none has been added.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void theDrawerHeaderShowsNameRoleAndPicture() {
        HomeActivity home = home("ASI001");
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        assertEquals("MEENA SHARMA", ((TextView) drawer.getHeaderView(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("ASI", ((TextView) drawer.getHeaderView(0).findViewById(R.id.role_tv)).getText().toString());
        // Checks the header picture by the resource id it was created from, instead of comparing
        // drawable objects.
        assertEquals(R.drawable.tataskyicon, shadowOf(((android.widget.ImageView) drawer.getHeaderView(0).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDrawerItemsFollowTheRole() {
        // Each pair is a username and whether the asi_performance item should be visible: shown
        // for ASM and ASI, hidden for ISP. All the other items are asserted the same for every
        // role, and each role starts on the Dashboard fragment.
        for (String[] role : new String[][]{{"ASM001", "true"}, {"ASI001", "true"}, {"ISP001", "false"}}) {
            HomeActivity home = home(role[0]);
            Menu menu = drawer(home);
            // The username is the failure message, so a failing assert names the role.
            assertEquals(role[0], Boolean.parseBoolean(role[1]), menu.findItem(R.id.asi_performance).isVisible());
            assertFalse(menu.findItem(R.id.count).isVisible());
            assertFalse(menu.findItem(R.id.bottom_performance).isVisible());
            assertFalse(menu.findItem(R.id.installer_install_id).isVisible());
            assertTrue(menu.findItem(R.id.installer_id).isVisible());
            assertTrue(menu.findItem(R.id.changepassword).isVisible());
            assertTrue(shown(home) instanceof Dashboard);
        }
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // Each entry pairs a drawer item id with the fragment or activity class it should bring
        // up; the last three are activities.
        Object[][] screens = {
                {R.id.profile, ProfileFragment.class}, {R.id.mail_inbox, MainInboxFragment.class},
                {R.id.todolist, TODOFragment.class}, {R.id.dump, DumpFragment.class}, {R.id.revenue, RevenueFragment.class},
                {R.id.stock, StockFragment.class}, {R.id.defective, DefectiveFragment.class},
                {R.id.qservdata, QServiceDataFragment.class}, {R.id.workorderdata, WorkOrderFragment.class},
                {R.id.installer_id, InstallerFragment.class}, {R.id.changepassword, ChangePasswordFragment.class},
                {R.id.Dashboard, Dashboard.class},
                {R.id.asi_performance, ASIPerformanceActivity.class}, {R.id.ispperformance, ISPPerformanceActivity.class},
                {R.id.defective_check, DefectiveCheckActivity.class}};
        for (Object[] screen : screens) {
            // A fresh activity for each item, so a previous item's started intent or finishing
            // state cannot leak into the next check.
            HomeActivity home = home("ASI001");
            NavigationView drawer = home.findViewById(R.id.navigation_view);
            drawer.getMenu().performIdentifierAction((Integer) screen[0], 0);
            waitFor(() -> true);
            Intent started = shadowOf(home).getNextStartedActivity();
            // A started intent means the item opens an activity and HomeActivity finishes itself.
            // Otherwise the item swapped the fragment, and the action bar title must equal the
            // item's title.
            if (started != null) {
                assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
                assertTrue(home.isFinishing());
            } else {
                assertEquals(screen[1], shown(home).getClass());
                assertEquals(drawer.getMenu().findItem((Integer) screen[0]).getTitle(), home.getSupportActionBar().getTitle());
            }
        }
    }

    @Test
    public void backOnTheDashboardAsksBeforeExitAndElsewhereReturnsToIt() {
        HomeActivity home = home("ISP001");
        // On the dashboard, Back asks for confirmation; the negative button closes the dialog and
        // keeps the activity alive.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(home.isFinishing());

        drawer(home).performIdentifierAction(R.id.todolist, 0);
        waitFor(() -> shown(home) instanceof TODOFragment);
        // Away from the dashboard, Back returns to it with the title "Home" instead of asking to
        // exit.
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof Dashboard);
        assertEquals("Home", home.getSupportActionBar().getTitle());

        home.onBackPressed();
        // Back on the dashboard again, and this time the positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
    }

    @Test
    public void logoutFromTheOptionsMenuClearsTheSessionAndOpensLogin() {
        HomeActivity home = home("ASM001");
        // Confirming logout clears u_id from the session and starts LoginActivity. The start is
        // read from the application's shadow rather than the activity's.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertNull(new SessionManager(home).getUserDetails().get("u_id"));
        Intent login = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
