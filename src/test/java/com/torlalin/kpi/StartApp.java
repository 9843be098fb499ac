/*
 * Starts whichever activity the package manager resolves as the launcher and prints the texts of
 * its views. With no kpi.user property it stops there; otherwise it types the credentials, clicks
 * login and waits until either an activity is started or a toast appears. A refusal prints the
 * toast. Otherwise the home activity is built from the started intent, and its title, visible
 * drawer items and dashboard texts are printed.
 */
package com.torlalin.kpi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): runs the app in Robolectric from its launcher against the replacement server and
 * prints what the screens show. With -Dkpi.user and -Dkpi.password it logs in and prints the home screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.torlalin.kpi");
        // get(0) takes the first match, and its class is loaded by reflection so the manifest's
        // launcher entry decides the start screen.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity login = Robolectric.buildActivity(start, launch).setup().get();
        System.out.println("== " + start.getSimpleName() + ": " + texts(login));

        String user = System.getProperty("kpi.user");
        if (user == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.username_et)).setText(user);
        ((EditText) login.findViewById(R.id.password_et)).setText(System.getProperty("kpi.password", ""));
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array holds the intent because the lambda cannot assign a local; the
        // condition also ends on a toast, so a refused login stops the wait without any activity
        // being started.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        if (next[0] == null) {
            System.out.println("== Login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // Two waits with a half-second pause between them give the home screen's asynchronous
        // loads time to render before its texts are read.
        waitFor(() -> true);
        Thread.sleep(500);
        waitFor(() -> true);
        System.out.println("== Title: " + home.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        List<String> items = new ArrayList<>();
        // Hidden items are skipped, so the list matches what the drawer shows.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i).getTitle().toString());
            }
        }
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        System.out.println("== Drawer: " + ((android.widget.TextView) drawer.getHeaderView(0).findViewById(R.id.name_tv)).getText()
                + ", " + ((android.widget.TextView) drawer.getHeaderView(0).findViewById(R.id.role_tv)).getText() + " " + items);
        System.out.println("== Dashboard: " + texts(home.findViewById(R.id.frame_container)));
    }
}
