package com.telvatro.everydaywallpaper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.jobSchduler.DailyWallpaperJob;
import com.telvatro.everydaywallpaper.jobSchduler.NextWallpaperJob;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    @Rule
    public final HostRule host = new HostRule();

    @Test
    public void startsFromTheManifestWithDatabaseAndJobCreator() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertSame(app, AppController.getInstance());
        assertNotNull(app.getDaoSession().getFavDTODao());
        assertEquals(0, app.getDaoSession().getFavDTODao().count());

        // JobManager.instance() throws unless the app created it; its creator holder is package-private.
        Method holder = JobManager.class.getDeclaredMethod("getJobCreatorHolder");
        holder.setAccessible(true);
        Object creators = holder.invoke(JobManager.instance());
        Method create = creators.getClass().getMethod("createJob", String.class);
        create.setAccessible(true);
        assertTrue(create.invoke(creators, "everydayexact_job") instanceof DailyWallpaperJob);
        assertTrue(create.invoke(creators, "everyday_next_wallpaper_job") instanceof NextWallpaperJob);
        assertNull(create.invoke(creators, "unknown"));
    }
}
