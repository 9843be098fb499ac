package com.torlalin.kpi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlalin.kpi.session.SessionManager;

import kpiserver.KpiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement KPI server (stubs/server) once, and points the app at it through the
 * kpi.api.domain setting before any app class loads; each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so that one server outlives every test class sharing Robolectric's class loader.
     */
    protected static KpiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Robolectric keeps one class loader across test classes, and the app's URLs with it
        // a spinner reports a selection once, from its layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if (server == null) {
            // Port 0 lets the system pick a free port, and port() reports which one.
            server = KpiServer.start(0);
            String local = "http://127.0.0.1:" + server.port() + "/";
            // Only the API setting carries the path below the host. The media and app bases are
            // the bare server root.
            System.setProperty("kpi.api.domain", local + "beta/kpiapp/restkpi/v1/");
            System.setProperty("kpi.media.base", local);
            System.setProperty("kpi.app.base", local);
        }
    }

    @Before
    public void reloadSeedData() throws IOException {
        // Tests edit server.tables (benchmarks, removed users and rows), so each test starts from
        // fresh seed data.
        server.reset();
    }

    /** Lets the replies to requests a test left in flight arrive within that test. */
    @After
    public void deliverPendingReplies() {
        // Runs the looper for 300 ms, so a reply a test left in flight fails that test rather than
        // arriving in the next one.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper until the condition holds, the HTTP replies arriving on it meanwhile; the clock
     * moves on with it, so that delayed work (Picasso's batches) runs too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s ceiling. Each pass moves the looper 20 ms and sleeps 20 ms of real time so HTTP
        // threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last check after the deadline, so a failure reads "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        // The latest toast text is null when none was shown. Calling equals on the expected text
        // keeps that from throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores a session as a login reply would, for the seeded user with this username. */
    protected static void logIn(String username) {
        // An unknown username stores nothing, so HomeActivity starts without a session.
        for (Map<String, String> user : server.tables.get("users")) {
            if (user.get("username").equals(username)) {
                HashMap<String, String> details = new HashMap<>();
                // The users table and the session use different names for these three fields. The
                // rest share their names.
                details.put("u_id", user.get("user_id"));
                details.put("lastname", user.get("last_name"));
                details.put("img", user.get("user_profile_image"));
                for (String key : new String[]{"username", "first_name", "email", "phone_number", "role_name", "company_id", "auth"}) {
                    details.put(key, user.get(key));
                }
                new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(details);
            }
        }
    }

    /** HomeActivity for the seeded user, on its dashboard. */
    protected static HomeActivity home(String username) {
        logIn(username);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A true condition still runs the looper once for 20 ms, letting startup work and any
        // replies already in arrive.
        waitFor(() -> true);
        return home;
    }

    /** HomeActivity for the seeded user, with the screen of the drawer item shown. */
    protected static HomeActivity open(String username, int drawerItem) {
        HomeActivity home = home(username);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        waitFor(() -> true);
        return home;
    }

    /** Leaves the shown screen for the dashboard, as the drawer does, before the replies it asked for arrive. */
    protected static void leave(HomeActivity home) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.Dashboard, 0);
        // Applies the switch now, so the left screen is gone before its replies come back.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** Opens the drawer screen and leaves it at once; the replies that come after must not crash the app. */
    protected static void openAndLeave(String username, int drawerItem) {
        logIn(username);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        home.getSupportFragmentManager().executePendingTransactions();
        leave(home);
        // Gives the late replies 500 ms to arrive within this test.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Picks the entry of the spinner that starts with the code, once the spinner holds it. */
    protected static void pick(Activity activity, int spinner, String code) {
        Spinner s = activity.findViewById(spinner);
        waitFor(() -> {
            for (int i = 0; i < s.getCount(); i++) {
                if (String.valueOf(s.getItemAtPosition(i)).startsWith(code)) {
                    // Selected inside the wait because the entries arrive with a reply. Matching
                    // is by prefix because an entry is the code followed by more text.
                    s.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // One more looper step so the request the selection triggers is sent.
        waitFor(() -> true);
    }

    /** The list's rows as the texts of each, once it holds the given number; each is scrolled to in turn. */
    protected static List<List<String>> rows(Activity activity, int list, int count) {
        // The list may not exist until its fragment inflates. The count must match exactly, so a
        // list that grows past it times out.
        waitFor(() -> activity.findViewById(list) != null && activity.findViewById(list).isShown()
                && ((RecyclerView) activity.findViewById(list)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount() == count);
        RecyclerView view = activity.findViewById(list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // RecyclerView binds only rows near the screen, so each row is scrolled to before its
            // holder is read.
            view.scrollToPosition(position);
            waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
            rows.add(texts(view.findViewHolderForAdapterPosition(position).itemView));
        }
        return rows;
    }

    /** Takes the network away, or gives it back. */
    protected static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the app with no connection to find.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the shown TextViews (buttons and fields too) under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped with all their children, and empty TextViews add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
