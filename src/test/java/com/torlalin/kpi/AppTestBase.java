package com.torlalin.kpi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlalin.kpi.session.SessionManager;

import kpiserver.KpiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement KPI server (stubs/server) once a test class, from its seed data, and points the
 * app at it through the kpi.api.domain setting before any app class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static KpiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = KpiServer.start(0);
        System.setProperty("kpi.api.domain", "http://127.0.0.1:" + server.port() + "/beta/kpiapp/restkpi/v1/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, the HTTP replies arriving on it meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores a session as a login reply would, for the seeded user with this username. */
    protected static void logIn(String username) {
        String[][] users = {
                {"1", "ASM001", "Ravi", "Kumar", "ASM", "0", "3"},
                {"2", "ASI001", "Meena", "Sharma", "ASI", "1", "4"},
                {"3", "ASI002", "Arjun", "Rao", "ASI", "1", "4"},
                {"4", "ISP001", "Sunil", "Verma", "ISP", "2", "5"},
                {"5", "ISP002", "Kavita", "Das", "ISP", "2", "5"}};
        for (String[] u : users) {
            if (u[1].equals(username)) {
                HashMap<String, String> details = new HashMap<>();
                details.put("u_id", u[0]);
                details.put("username", u[1]);
                details.put("first_name", u[2]);
                details.put("lastname", u[3]);
                details.put("email", u[2].toLowerCase() + "@example.com");
                details.put("phone_number", "98000000" + u[0]);
                details.put("role_name", u[4]);
                details.put("company_id", u[5]);
                details.put("auth", u[6]);
                details.put("img", "");
                new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(details);
            }
        }
    }

    /** The texts of the shown TextViews (buttons and fields too) under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
