// Stand-in for the HTTP library the app imports: no connection could be made.
package com.android.volley.error;

public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
