/*
 * Drives the change-password screen, opened from HomeActivity's drawer, together with
 * LoginActivity against the seeded server. A valid new password must be stored and must end the
 * session, even when the reply comes after the user left the screen. The input checks must reject
 * bad passwords with a toast, and the show/hide and policy toggles and the offline retry panel
 * must work. The private login helper turns a login attempt into text that the tests compare.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String login(String username, String password) {
        // Returns "home" when LoginActivity finishes and otherwise the latest toast. Toasts are
        // reset before the click so that an earlier toast is never taken as this attempt's answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.username_et, username);
        set(login, R.id.password_et, password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing() ? "home" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewPasswordIsStoredAndTheUserLoggedOut() {
        HomeActivity home = open("ISP002", R.id.changepassword);
        set(home, R.id.new_password_et, "New@Pass9");
        set(home, R.id.confirm_password_et, "New@Pass9");
        home.findViewById(R.id.send_btn).performClick();
        // A successful change finishes HomeActivity. The session is then cleared, so
        // getUserDetails maps u_id to null, and LoginActivity was started through the application.
        waitFor(home::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertNull(new SessionManager(home).getUserDetails().get("u_id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The seeded password must now be refused and the new one accepted by the server.
        assertEquals("Invalid username or password", login("ISP002", "Isp@1234"));
        assertEquals("home", login("ISP002", "New@Pass9"));
        // None of the queries the server recorded may contain the new password's text.
        assertFalse(server.queries.stream().anyMatch(q -> q.contains("Pass9")));
    }

    @Test
    public void aReplyAfterTheUserLeftTheScreenStillLogsOut() {
        HomeActivity home = open("ISP002", R.id.changepassword);
        set(home, R.id.new_password_et, "New@Pass9");
        set(home, R.id.confirm_password_et, "New@Pass9");
        home.findViewById(R.id.send_btn).performClick();
        // leave switches the drawer to the dashboard right after sending, before the reply, and
        // the logout must still follow.
        leave(home);
        waitFor(home::isFinishing);
        assertNull(new SessionManager(home).getUserDetails().get("u_id"));
    }

    @Test
    public void theChecksStopABadPassword() {
        HomeActivity home = open("ISP002", R.id.changepassword);
        // Each case holds the new password, its confirmation and the expected toast. "newpass99"
        // has no capital or symbol for Validation.pattern, "New@Pass 9" fails its no-white-space
        // part, and the last pair does not match.
        String[][] cases = {{"", "New@Pass9", "Enter the password"}, {"newpass99", "newpass99", "Please refer password policy"},
                {"New@Pass 9", "New@Pass 9", "Please refer password policy"}, {"New@Pass9", "New@Pass8", "Password doesn't match"}};
        for (String[] c : cases) {
            set(home, R.id.new_password_et, c[0]);
            set(home, R.id.confirm_password_et, c[1]);
            home.findViewById(R.id.send_btn).performClick();
            // The toast is read with no wait after the click, so each check must answer at once,
            // before any request.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Row 4 of users, which the first test logs in to as ISP002 with "Isp@1234", must keep
        // that password after all four rejections.
        assertEquals("Isp@1234", server.tables.get("users").get(4).get("password"));
    }

    @Test
    public void showHideAndThePolicyToggle() {
        HomeActivity home = open("ISP001", R.id.changepassword);
        EditText field = home.findViewById(R.id.new_password_et);
        // show_pass_img is a text view whose label flips between Show and Hide along with the
        // field's password masking. cshow_pass_img toggles on its own for the confirmation field.
        assertEquals("Show", text(home, R.id.show_pass_img));
        home.findViewById(R.id.show_pass_img).performClick();
        assertEquals("Hide", text(home, R.id.show_pass_img));
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        home.findViewById(R.id.show_pass_img).performClick();
        assertEquals("Show", text(home, R.id.show_pass_img));
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        home.findViewById(R.id.cshow_pass_img).performClick();
        assertEquals("Hide", text(home, R.id.cshow_pass_img));

        // The policy text stays hidden until privacy is tapped, and its first text then carries
        // the length rule.
        assertFalse(home.findViewById(R.id.policytxt).isShown());
        home.findViewById(R.id.privacy).performClick();
        assertTrue(home.findViewById(R.id.policytxt).isShown());
        assertTrue(texts(home.findViewById(R.id.policytxt)).get(0).contains("At least 8 characters"));
    }

    @Test
    public void withoutANetworkTheRetryPanelShows() {
        setNetwork(false);
        HomeActivity home = open("ISP001", R.id.changepassword);
        // Offline, the retry panel shows and the form's scroll view is hidden. Once the network is
        // back, one retry click must show the form at once, with no wait.
        assertTrue(home.findViewById(R.id.internet_connection_layout).isShown());
        assertFalse(home.findViewById(R.id.scrol4).isShown());
        setNetwork(true);
        home.findViewById(R.id.retry_connection_btn).performClick();
        assertTrue(home.findViewById(R.id.send_btn).isShown());
    }
}
