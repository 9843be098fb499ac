package com.torlalin.kpi.model;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application class, named in the manifest. It holds the one request queue that every
 * screen sends through, so that no call starts a queue of its own.
 */
public class MyApplication extends Application {

    private RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // The cast holds only while the manifest names MyApplication as the application. Otherwise
        // it throws ClassCastException.
        MyApplication application = (MyApplication) context.getApplicationContext();
        // Created on first use, then reused for every later request.
        if (application.requestQueue == null) {
            application.requestQueue = Volley.newRequestQueue(application);
        }
        return application.requestQueue;
    }
}
