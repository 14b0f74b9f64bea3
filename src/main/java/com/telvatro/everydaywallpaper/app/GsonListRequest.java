package com.telvatro.everydaywallpaper.app;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose JSON array answer is parsed with Gson into a list, the element type
 * given by a TypeToken.
 */
public class GsonListRequest<T> extends Request<List<T>> {
    private final Gson gson = new Gson();
    private final TypeToken<List<T>> typeToken;
    private final Map<String, String> headers;
    private final Response.Listener<List<T>> listener;

    public GsonListRequest(int method, String url, TypeToken<List<T>> typeToken, Map<String, String> headers,
                           Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.typeToken = typeToken;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(List<T> response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            List<T> list = gson.fromJson(json, typeToken.getType());
            return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
