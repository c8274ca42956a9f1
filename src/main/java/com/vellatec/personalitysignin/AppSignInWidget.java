/*
 * Home-screen widget that shows the user's current signature image and opens MainActivity when
 * tapped. The system's onUpdate and the app's own MY_ACTION broadcast both rebuild the same
 * RemoteViews through initWidgetLayout. Each pushes the result to every instance of this provider
 * at once, identified by ComponentName rather than by individual widget ids. The image path is
 * read from ApplicationLL at rebuild time, so a newly stored path only appears after one of those
 * two triggers.
 */
package com.vellatec.personalitysignin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.BitmapUtils;

public class AppSignInWidget extends AppWidgetProvider {


    /**
     * Custom action broadcast by the signature screen after a save, to force an immediate widget
     * refresh.
     */
    public final static String MY_ACTION = "my.action.APPWIDGET_UPDATE";

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        System.out.println("appwidget--->onDeleted()");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        System.out.println("appwidget--->onDisabled()");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        System.out.println("appwidget--->onEnabled()");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        if (MY_ACTION.equals(intent.getAction())) {

            RemoteViews remoteViews = initWidgetLayout(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName componentName = new ComponentName(context, AppSignInWidget.class);
            appWidgetManager.updateAppWidget(componentName, remoteViews);

        } else {
            // Any other action goes to the superclass, which dispatches the standard widget
            // broadcasts to onUpdate, onDeleted and the other callbacks.
            super.onReceive(context, intent);
        }
    }


    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

        RemoteViews remoteViews = initWidgetLayout(context);
        ComponentName componentName = new ComponentName(context, AppSignInWidget.class);
        appWidgetManager.updateAppWidget(componentName, remoteViews);

    }


    private RemoteViews initWidgetLayout(Context context) {
        // Requires the application object to be an ApplicationLL, since the stored signature path
        // is read from it.
        final ApplicationLL application = (ApplicationLL) context.getApplicationContext();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_home_view);
        Intent i = new Intent(context, MainActivity.class);
        // A PendingIntent fired from a widget has no calling activity, so the new-task flag is
        // needed to start MainActivity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        remoteViews.setOnClickPendingIntent(R.id.personal_sign_in_home_image, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE));

        Bitmap imageLocal = BitmapUtils.readBitMap(application.getCurrentPersonalSign());
        // When readBitMap yields null for the stored path, the bundled default_font drawable is
        // shown instead.
        if (imageLocal != null) {
            remoteViews.setImageViewBitmap(R.id.personal_sign_in_home_image, imageLocal);
        } else {
            remoteViews.setImageViewResource(R.id.personal_sign_in_home_image, R.drawable.default_font);
        }
        return remoteViews;
    }

}
