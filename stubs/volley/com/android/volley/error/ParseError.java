// Stand-in for the HTTP library the app imports: a reply that could not be read.
package com.android.volley.error;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
