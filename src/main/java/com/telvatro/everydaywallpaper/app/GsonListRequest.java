/*
 * Lets ApiRequest parse into a List of T, a type a Class object cannot express.
 */
package com.telvatro.everydaywallpaper.app;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * A Volley request whose JSON array answer is parsed with Gson into a list, the element type
 * given by a TypeToken.
 */
public class GsonListRequest<T> extends ApiRequest<List<T>> {

    public GsonListRequest(int method, String url, TypeToken<List<T>> typeToken, Map<String, String> headers,
                           Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        // The TypeToken keeps the element type that erasure would drop, so Gson builds elements of
        // T rather than maps.
        super(method, url, typeToken.getType(), headers, listener, errorListener);
    }
}
