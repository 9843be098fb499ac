// Stand-in for the HTTP library the app imports: makes the queue that sends requests.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /**
     * The context is ignored here; Volley uses it for its cache directory.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
