// Stand-in for the HTTP library the app imports: the callbacks a request reports to.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Not generic here; Volley's Response<T> also carries the parsed result or error.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
