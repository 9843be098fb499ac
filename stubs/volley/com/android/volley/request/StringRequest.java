// Stand-in for the HTTP library the app imports: a request whose reply body is handed on as text, read in
// the charset its Content-Type names, UTF-8 otherwise.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(NetworkResponse response) {
        // Volley itself falls back to ISO-8859-1, not UTF-8, when no charset is named.
        Charset charset = StandardCharsets.UTF_8;
        String type = null;
        for (String name : response.headers.keySet()) {
            if (name.equalsIgnoreCase("Content-Type")) {
                type = response.headers.get(name);
            }
        }
        if (type != null && type.toLowerCase().contains("charset=")) {
            try {
                charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).trim());
            } catch (RuntimeException ignored) {
                // an unknown charset name: UTF-8
            }
        }
        return new String(response.data, charset);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
