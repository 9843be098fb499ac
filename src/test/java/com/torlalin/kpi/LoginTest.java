package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class LoginTest extends AppTestBase {

    private LoginActivity open(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_et)).setText(username);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        return activity;
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        LoginActivity activity = open("ISP001", "Isp@1234");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        HashMap<String, String> user = new SessionManager(activity).getUserDetails();
        assertEquals("4", user.get("u_id"));
        assertEquals("ISP001", user.get("username"));
        assertEquals("Verma", user.get("lastname"));
        assertEquals("5", user.get("auth"));
        assertEquals("2", user.get("company_id"));
    }
}
