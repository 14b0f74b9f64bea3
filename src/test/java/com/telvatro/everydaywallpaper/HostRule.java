package com.telvatro.everydaywallpaper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.stub.ApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does around the app and Robolectric leaves out: starts the content providers the
 * manifest declares (Firebase's initializer, the FileProvider) as a new process would, with one
 * change: WorkManager is an in-memory one that records work without running it (tests run the
 * workers themselves). Then starts the stand-in Flickr/Unsplash server (once per JVM) and points
 * the app's API calls at it:
 * {@code @Rule public final HostRule host = new HostRule();}
 */
public class HostRule extends ExternalResource {
    private String baseUrl;

    @Override
    protected void before() throws Throwable {
        Context app = RuntimeEnvironment.getApplication();
        // Each test has a new application, but library singletons outlive it.
        FirebaseApp.clearInstancesForTest();
        Configuration config = new Configuration.Builder().setExecutor(r -> { }).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.equals(WorkManagerInitializer.class.getName())) continue;
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
        baseUrl = ApiServer.start();
        System.setProperty(AppController.API_BASE_PROPERTY, baseUrl);
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT. */
    public String getBaseUrl() {
        return baseUrl;
    }
}
