package com.telvatro.everydaywallpaper;

import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.stub.ApiServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in Flickr/Unsplash server (once per JVM) and points the app's API calls at it:
 * {@code @Rule public final ApiServerRule api = new ApiServerRule();}
 */
public class ApiServerRule extends ExternalResource {
    private String baseUrl;

    @Override
    protected void before() throws Throwable {
        baseUrl = ApiServer.start();
        System.setProperty(AppController.API_BASE_PROPERTY, baseUrl);
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT. */
    public String getBaseUrl() {
        return baseUrl;
    }
}
