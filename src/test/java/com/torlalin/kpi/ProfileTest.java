/*
 * Exercises the profile screen inside HomeActivity: loading a user's fields and location spinners,
 * editing and saving them, uploading a photo, and the no-data and no-network panels. Tests read
 * the server's users table after a save to prove what reached it, and read KPISharedPreference to
 * see which state and city ids the spinners stored. A spinner change triggers another load, so
 * each selection is followed by a waitFor on the new list or stored id before the save button is
 * clicked. A successful save finishes the activity and starts another, which tests rebuild from
 * the started intent.
 */
package com.torlalin.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import android.support.design.widget.NavigationView;

import com.torlalin.kpi.activity.LoginActivity;
import com.torlalin.kpi.fragment.ProfileFragment;
import com.torlalin.kpi.session.SessionManager;
import com.torlalin.kpi.session.KPISharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ProfileTest extends AppTestBase {

    /**
     * Waits until the city spinner shows Mumbai so the asynchronous location lists have arrived
     * before any assertion; every user passed here must be seeded with that city.
     */
    private static HomeActivity profile(String username) {
        HomeActivity home = open(username, R.id.profile);
        waitFor(() -> "Mumbai".equals(String.valueOf(((Spinner) home.findViewById(R.id.spin_city)).getSelectedItem())));
        return home;
    }

    /**
     * Returns the live row map of the server's users table, so reads after a save see current
     * server values; get throws if no row has that username.
     */
    private static Map<String, String> seeded(String username) {
        return server.tables.get("users").stream().filter(u -> u.get("username").equals(username)).findFirst().get();
    }

    /**
     * Returns the spinner's text at a position, or an empty string while its list is still
     * shorter, so waitFor can poll it before the city list arrives.
     */
    private static String item(Activity activity, int spinner, int position) {
        Spinner s = activity.findViewById(spinner);
        return s.getCount() > position ? String.valueOf(s.getItemAtPosition(position)) : "";
    }

    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void theProfileShowsTheUserWithCountryStateAndCity() {
        HomeActivity home = profile("ISP001");
        assertEquals("Sunil", text(home, R.id.firstname_et));
        assertEquals("Verma", text(home, R.id.lastname_et));
        assertEquals("sunil.verma@example.com", text(home, R.id.email_et));
        assertEquals("9800000004", text(home, R.id.mobile_et));
        assertEquals("40 Main Road", text(home, R.id.address_et));
        assertEquals("560004", text(home, R.id.pincode_et));
        assertEquals("India", text(home, R.id.spin_country));
        assertEquals("Maharashtra", ((Spinner) home.findViewById(R.id.spin_state)).getSelectedItem().toString());
        // The form starts read-only until the edit image is clicked.
        assertFalse(home.findViewById(R.id.firstname_et).isEnabled());
    }

    @Test
    public void anEditIsStoredAndShownInTheDrawerAndAtTheNextLogin() {
        HomeActivity home = profile("ASI001");
        // Clicking edit_carmera_img makes the fields editable, which every save path here needs
        // before typing.
        home.findViewById(R.id.edit_carmera_img).performClick();
        assertTrue(home.findViewById(R.id.firstname_et).isEnabled());
        set(home, R.id.firstname_et, "Meenakshi");
        set(home, R.id.address_et, "5 Lake View");
        set(home, R.id.email_et, "Meena.Sharma@mail-2.Example.co.in");
        ((Spinner) home.findViewById(R.id.spin_state)).setSelection(1);
        waitFor(() -> "Bengaluru".equals(item(home, R.id.spin_city, 1)));
        ((Spinner) home.findViewById(R.id.spin_city)).setSelection(2);
        waitFor(() -> "2".equals(new KPISharedPreference().getCity(home)));
        // The save shows a success toast and finishes the activity once the server replies.
        home.findViewById(R.id.profile_btn).performClick();
        waitFor(home::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> user = seeded("ASI001");
        assertEquals("Meenakshi", user.get("first_name"));
        assertEquals("5 Lake View", user.get("address"));
        assertEquals("Meena.Sharma@mail-2.Example.co.in", user.get("email"));
        assertEquals("1", user.get("state_id"));
        assertEquals("2", user.get("city_id"));

        // The restarted home's drawer shows the edited first name with the unchanged last name in
        // upper case, so the header uses the saved values.
        Intent next = shadowOf(home).getNextStartedActivity();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("MEENAKSHI SHARMA", text(again.<NavigationView>findViewById(R.id.navigation_view).getHeaderView(0), R.id.name_tv));

        // A fresh login must carry the edited first name into the session, proving the edit is on
        // the server and not only local.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.username_et, "ASI001");
        set(login, R.id.password_et, "Asi@1234");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals("Meenakshi", new SessionManager(login).getUserDetails().get("first_name"));
    }

    @Test
    public void theChecksStopABadEdit() {
        HomeActivity home = profile("ISP001");
        home.findViewById(R.id.edit_carmera_img).performClick();
        // Each case is field id as text, bad value and expected toast; the field's earlier value
        // is restored after each click so only one field is wrong at a time. A lone space counts
        // as empty, the word null is refused as a name, and ten zeros are refused like a short
        // number.
        String[][] cases = {
                {"" + R.id.firstname_et, " ", "Enter first name"}, {"" + R.id.firstname_et, "null", "Enter correct first name"},
                {"" + R.id.lastname_et, "", "Enter last name"}, {"" + R.id.email_et, "sunil@", "Enter correct mail id "},
                {"" + R.id.mobile_et, "98765", "Enter valid mobile number"}, {"" + R.id.mobile_et, "0000000000", "Enter valid mobile number"},
                {"" + R.id.address_et, "", "Enter valid address"}, {"" + R.id.pincode_et, "5600", "Enter valid pincode"}};
        for (String[] c : cases) {
            String before = text(home, Integer.parseInt(c[0]));
            set(home, Integer.parseInt(c[0]), c[1]);
            home.findViewById(R.id.profile_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            set(home, Integer.parseInt(c[0]), before);
        }
        ((Spinner) home.findViewById(R.id.spin_state)).setSelection(0);
        waitFor(() -> "0".equals(new KPISharedPreference().getState(home)));
        home.findViewById(R.id.profile_btn).performClick();
        assertEquals("Select state name", ShadowToast.getTextOfLatestToast());
        ((Spinner) home.findViewById(R.id.spin_state)).setSelection(1);
        waitFor(() -> "Bengaluru".equals(item(home, R.id.spin_city, 1)));
        ((Spinner) home.findViewById(R.id.spin_city)).setSelection(0);
        waitFor(() -> "0".equals(new KPISharedPreference().getCity(home)));
        home.findViewById(R.id.profile_btn).performClick();
        assertEquals("Select city name", ShadowToast.getTextOfLatestToast());
        // No rejected save reached the server, so the seeded first name is unchanged.
        assertEquals("Sunil", seeded("ISP001").get("first_name"));
    }

    @Test
    public void aNewPhotoIsStoredServedAndShown() {
        HomeActivity home = profile("ISP003");
        home.findViewById(R.id.edit_carmera_img).performClick();
        // The fragment in frame_container is fetched so the image result can be delivered directly
        // with request code 2 and the bitmap in the data extra.
        ProfileFragment fragment = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        home.findViewById(R.id.profile_btn).performClick();
        waitFor(home::isFinishing);
        // The server stores the upload under an uploads path, records that path on the user row
        // and must hold non-empty bytes for it.
        String path = seeded("ISP003").get("user_profile_image");
        assertTrue(path, path.startsWith("uploads/") && server.uploads.get(path).length > 0);

        // Reopening the profile stores the path in preferences and loads the image; width 40
        // matches the 40 by 30 bitmap sent.
        HomeActivity again = profile("ISP003");
        assertEquals(path, new KPISharedPreference().getProfileimg(again));
        ImageView shown = again.findViewById(R.id.user_profile_photo);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void anUnknownUserShowsTheNoDataPanelAndTheServerAlert() {
        // Logging in first leaves a session; removing the user row afterwards makes the profile
        // request find nobody, which must show the no-data panel, a toast and an alert dialog.
        logIn("ISP001");
        server.tables.get("users").remove(seeded("ISP001"));
        HomeActivity home = open("ISP001", R.id.profile);
        waitFor(() -> home.findViewById(R.id.relative_no_data).isShown());
        assertFalse(home.findViewById(R.id.datalayout).isShown());
        assertEquals("The server could not be found. Please try again after some time!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Server is down. Please try after some time!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void withoutANetworkTheRetryPanelShowsAndRetryLoads() {
        // Offline, the retry panel shows instead of the form; once the network is back, retry
        // loads the profile and hides the panel.
        setNetwork(false);
        HomeActivity home = open("ISP001", R.id.profile);
        assertTrue(home.findViewById(R.id.internet_connection_layout).isShown());
        assertFalse(home.findViewById(R.id.scroll_internet_check).isShown());
        setNetwork(true);
        home.findViewById(R.id.retry_connection_btn).performClick();
        waitFor(() -> "Sunil".equals(text(home, R.id.firstname_et)));
        assertFalse(home.findViewById(R.id.internet_connection_layout).isShown());
    }
}
