// Stand-in for the HTTP library the app imports: the server did not answer in time.
package com.android.volley.error;

public class TimeoutError extends VolleyError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
