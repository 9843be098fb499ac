// Stand-in for the HTTP library the app imports: the server could not be reached.
package com.android.volley.error;

public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
