package com.telvatro.everydaywallpaper;

import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): launches the app's launcher activity as
 * Android does, follows it to the screen it opens and prints what that screen shows, with the
 * stand-in API server behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final HostRule host = new HostRule();

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launch);
        print("Launched " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished at once)" : ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = start(next);
        print("Landed on " + screen.getClass().getSimpleName());
        for (Intent more; (more = shadowOf(screen).getNextStartedActivity()) != null; ) {
            print("  it also opened " + more.getComponent().getShortClassName() + " (first launch)");
        }

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BottomNavigationView tabs = screen.findViewById(R.id.navigation);
        print("  title: " + toolbar.getTitle());
        print("  tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle()
                + " of " + tabs.getMenu().size());
        RecyclerView feed = screen.findViewById(R.id.homeRecycler);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        print("  home feed: " + feed.getAdapter().getItemCount() + " rows (photos and ad slots); on screen:");
        for (int i = 0; i < feed.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(feed.getChildAt(i), texts);
            print("    row " + feed.getChildAdapterPosition(feed.getChildAt(i)) + ": " + String.join(" | ", texts));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
