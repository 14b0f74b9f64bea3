/*
 * Carries one HTTP call through Volley. On a Volley worker thread, the response body is decoded
 * with the charset from its headers and turned into T by Gson, then handed to the listener. A body
 * that cannot be decoded becomes a ParseError for the error listener. Subclasses pass a full Type
 * through the protected constructor when T is generic.
 */
package com.telvatro.everydaywallpaper.app;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A Volley request whose JSON answer is parsed with Gson into an object of the given class (or, for
 * subclasses, of any type). Works with plain listeners and with a RequestFuture passed as both
 * listeners.
 */
public class ApiRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Type type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public ApiRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A Class is itself a Type, so this only routes to the Type constructor.
        this(method, url, (Type) clazz, headers, listener, errorListener);
    }

    protected ApiRequest(int method, String url, Type type, Map<String, String> headers,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to the base request's headers rather than failing.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Charset from the Content-Type header, UTF-8 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The parsed cache headers let Volley's cache store and reuse this answer.
            return Response.success(gson.<T>fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unknown charset or malformed JSON both end here, and Volley passes the error to
            // the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
