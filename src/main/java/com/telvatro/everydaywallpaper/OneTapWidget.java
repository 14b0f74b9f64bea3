package com.telvatro.everydaywallpaper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class OneTapWidget extends AppWidgetProvider {

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.one_tap_widget);

        // Tapping the widget button sends a broadcast to WallpaperChangeBroadcast, which changes
        // the wallpaper and shows a toast.
        Intent onTapIntent = new Intent(context, WallpaperChangeBroadcast.class);
        onTapIntent.putExtra("onetap", "onetap");
        // Request code 0 and the same intent are used for every widget instance, so all buttons
        // resolve to one shared PendingIntent.
        PendingIntent tapPendingIntent = PendingIntent.getBroadcast(context, 0, onTapIntent, 0);
        views.setOnClickPendingIntent(R.id.button, tapPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Every widget instance is rebuilt the same way, so no per-instance state is kept.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
