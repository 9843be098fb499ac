package com.torlalin.kpi.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torlalin.kpi.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the logged-in user's details, as the login reply gave them, in private preferences.
 */
public class SessionManager {

    public static final String[] KEYS = {"u_id", "username", "first_name", "lastname", "email",
            "phone_number", "role_name", "company_id", "auth", "img"};
    private static final String PREF_NAME = "KPISession";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Stores every session key from the given details; a missing key is stored as "". */
    public void createLoginSession(Map<String, String> details) {
        SharedPreferences.Editor editor = pref.edit();
        for (String key : KEYS) {
            String value = details.get(key);
            // Storing "" for an absent key still writes every key, so after a login getUserDetails
            // returns null only for keys that were cleared or never stored.
            editor.putString(key, value == null ? "" : value);
        }
        // commit writes synchronously, so the session is on disk before this method returns.
        editor.commit();
    }

    /** The stored details under the keys in KEYS; a key never stored maps to null. */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    /** Clears the session and the user's stored choices, then opens the login screen in a new task. */
    public void logoutUser() {
        // After the clear, getUserDetails maps every key to null, including u_id.
        pref.edit().clear().commit();
        new KPISharedPreference().clear(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TASK drops the
        // old back stack, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
