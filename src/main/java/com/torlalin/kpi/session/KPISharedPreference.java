/*
 * Each getter and setter reads or writes one string key in a single private preferences file,
 * which is opened again from the given context on every call. Instances hold no state, so any
 * instance, such as the one LoginActivity creates for a single call, sees the same values. Every
 * write is committed before the setter returns.
 */
package com.torlalin.kpi.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices kept between screens: the picked ASI and ISP, the bottom performer's details and the
 * profile's name, place and picture.
 */
public class KPISharedPreference {

    /**
     * All keys share this one file, so clear removes every value at once.
     */
    private static final String PREF_NAME = "KPIPreference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // commit writes to storage synchronously on the calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Package-private, so only classes in the session package can call it.
     */
    void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    public String getName(Context context) {
        // When unset this returns the text "name" rather than an empty string. getProimg64 and
        // getPreviewimg likewise return their own key's name, while the other getters return "".
        return prefs(context).getString("name", "name");
    }

    public void setName(Context context, String value) {
        put(context, "name", value);
    }

    public String getProfileimg(Context context) {
        return prefs(context).getString("profileimg", "");
    }

    /**
     * Writes the same "profileimg" key as setSelectedProfileimg, so getProfileimg returns
     * whichever was written last.
     */
    public void setProfileimg(Context context, String value) {
        put(context, "profileimg", value);
    }

    /** A picture the user picked on this device: shown in place of the server's until that one is stored. */
    public void setSelectedProfileimg(Context context, String value) {
        put(context, "profileimg", value);
    }

    public String getProimg64(Context context) {
        return prefs(context).getString("proimg64", "proimg64");
    }

    public void setProimg64(Context context, String value) {
        put(context, "proimg64", value);
    }

    public String getPreviewimg(Context context) {
        return prefs(context).getString("previewimg", "previewimg");
    }

    public void setPreviewimg(Context context, String value) {
        put(context, "previewimg", value);
    }

    public String getCity(Context context) {
        return prefs(context).getString("city", "");
    }

    public void setCity(Context context, String value) {
        put(context, "city", value);
    }

    public String getState(Context context) {
        return prefs(context).getString("state", "");
    }

    public void setState(Context context, String value) {
        put(context, "state", value);
    }

    public String getCountry(Context context) {
        return prefs(context).getString("country", "");
    }

    public String getVendorid(Context context) {
        return prefs(context).getString("vendorid", "");
    }

    public void setVendorid(Context context, String value) {
        put(context, "vendorid", value);
    }

    public String getVendorname(Context context) {
        return prefs(context).getString("vendorname", "");
    }

    public void setVendorname(Context context, String value) {
        put(context, "vendorname", value);
    }

    public String getemail(Context context) {
        return prefs(context).getString("email", "");
    }

    public void setemail(Context context, String value) {
        put(context, "email", value);
    }

    /**
     * The picked ISP's id; getispuserid keeps a separate value under its own key.
     */
    public String getispid(Context context) {
        return prefs(context).getString("ispid", "");
    }

    public void setispid(Context context, String value) {
        put(context, "ispid", value);
    }

    public String getispuserid(Context context) {
        return prefs(context).getString("ispuserid", "");
    }

    /**
     * Writes the "ispuserid" key that getispuserid reads.
     */
    public void setiispuserid(Context context, String value) {
        put(context, "ispuserid", value);
    }

    public String getmobilenumber(Context context) {
        return prefs(context).getString("mobilenumber", "");
    }

    public void setmobilenumber(Context context, String value) {
        put(context, "mobilenumber", value);
    }

    /**
     * The picked ASI's id and username are kept under separate keys and written separately.
     */
    public String getuserASIid(Context context) {
        return prefs(context).getString("userASIid", "");
    }

    public void setuserASIid(Context context, String value) {
        put(context, "userASIid", value);
    }

    public String getuserASIusername(Context context) {
        return prefs(context).getString("userASIusername", "");
    }

    public void setuserASIusername(Context context, String value) {
        put(context, "userASIusername", value);
    }

    public String getuserid(Context context) {
        return prefs(context).getString("userid", "");
    }

    public void setuserid(Context context, String value) {
        put(context, "userid", value);
    }
}
