/*
 * Drives the login screen in Robolectric against the in-memory server, whose tables and uploads a
 * test may seed or edit first. The open helper builds a fresh activity and types the credentials.
 * Each test then clicks a control and checks one outcome: a started HomeActivity with stored
 * SessionManager fields, a toast text, or no next activity at all. Server replies come
 * asynchronously, so assertions that depend on them first wait with waitFor or waitForToast. The
 * last test calls the static JSON helpers directly.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class LoginTest extends AppTestBase {

    /**
     * setup runs the activity through its lifecycle so its views exist before the fields are
     * filled; the caller still has to click.
     */
    private LoginActivity open(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_et)).setText(username);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        return activity;
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        // A 30-pixel-wide PNG is put on the server as the first user row's profile image, so the
        // width check at the end can tell this picture apart from any other drawable.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.put("uploads/asm.png", png.toByteArray());
        server.tables.get("users").get(0).put("user_profile_image", "uploads/asm.png");
        LoginActivity activity = open("ASM001", "Asm@1234");
        activity.findViewById(R.id.login_btn).performClick();
        // The login reply arrives asynchronously; the activity finishing marks that it has handed
        // over to the next screen.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A fresh SessionManager over the same context reads what login stored, so every key
        // checked below must have been written on the login path.
        HashMap<String, String> user = new SessionManager(activity).getUserDetails();
        assertEquals("1", user.get("u_id"));
        assertEquals("ASM001", user.get("username"));
        assertEquals("Ravi", user.get("first_name"));
        assertEquals("Kumar", user.get("lastname"));
        assertEquals("ravi.kumar@example.com", user.get("email"));
        assertEquals("9800000001", user.get("phone_number"));
        assertEquals("ASM", user.get("role_name"));
        assertEquals("0", user.get("company_id"));
        assertEquals("3", user.get("auth"));
        assertEquals("uploads/asm.png", user.get("img"));
        // Replaying the started intent builds the home screen, whose drawer header loads the
        // uploaded picture; a width of 30 shows it came from the server upload.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ImageView header = ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.imageView);
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        // Validation reports an empty username first even though the password is filled, then an
        // empty password on the second click.
        LoginActivity activity = open("", "Asm@1234");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter username", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.username_et)).setText("ASM001");
        ((EditText) activity.findViewById(R.id.password_et)).setText("");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        // Neither rejected click may start an activity, so validation stops before any request is
        // sent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity activity = open("ISP001", "wrong");
        activity.findViewById(R.id.login_btn).performClick();
        // The message comes from the server reply, hence waitForToast; the session must still hold
        // no user id afterwards.
        waitForToast("Invalid username or password");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new SessionManager(activity).getUserDetails().get("u_id"));
    }

    @Test
    public void forgotPasswordShowsTheReplysMessage() {
        // Forgot-password reads only the username, so the password is left blank; the toast text
        // comes from the reply, and an unknown username yields the not-found message.
        LoginActivity activity = open("ISP002", "");
        activity.findViewById(R.id.forgot_tv).performClick();
        waitForToast("The password has been sent to kavita.das@example.com");
        ((EditText) activity.findViewById(R.id.username_et)).setText("NOBODY");
        activity.findViewById(R.id.forgot_tv).performClick();
        waitForToast("No user found");
    }

    @Test
    public void trimMessageGivesTheKeysValueOrNull() {
        // trimMessage returns the string under a key of a JSON object, and null when the key is
        // absent or the input is not JSON; trimMessage1 returns null for null input and gives an
        // object value back as JSON text.
        assertEquals("gone", LoginActivity.trimMessage("{\"message\":\"gone\"}", "message"));
        assertNull(LoginActivity.trimMessage("{\"data\":\"x\"}", "message"));
        assertNull(LoginActivity.trimMessage("<html>", "message"));
        assertNull(LoginActivity.trimMessage1(null, "message"));
        assertTrue(LoginActivity.trimMessage1("{\"data\":{\"a\":1}}", "data").contains("\"a\""));
    }
}
