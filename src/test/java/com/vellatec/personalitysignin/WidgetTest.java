/*
 * Checks the home-screen sign-in widget from start to finish under Robolectric. A widget is
 * created showing the default font image, then a PNG signature is saved and made current. The
 * app's broadcast then redraws the widget, and a tap on the image must start MainActivity in a new
 * task. The ProviderUpdatingWidgetManager shadow, registered through @Config, sends each update
 * addressed by provider to every widget id of that provider, so the redraw reaches the widget this
 * test created.
 */
package com.vellatec.personalitysignin;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vellatec.AppTestBase;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.BitmapUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = WidgetTest.ProviderUpdatingWidgetManager.class)
public class WidgetTest extends AppTestBase {

    /** Robolectric's widget manager ignores updates addressed by provider; the home screen applies them. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdatingWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands the provider to its widget ids and calls the per-id overload, which the base
            // shadow applies; without this the view from getViewFor would keep the default
            // drawable after the broadcast.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetShowsTheCurrentSignatureAfterTheAppsBroadcastAndTapOpensTheApp() {
        ApplicationLL app = ApplicationLL.instance;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppSignInWidget.class, R.layout.app_widget_home_view);
        ImageView image = widgets.getViewFor(id).findViewById(R.id.personal_sign_in_home_image);
        assertEquals(R.drawable.default_font, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The unusual 123 by 45 size means the width and height checks below only pass if this
        // very bitmap, read back from the saved file, reached the widget.
        Bitmap signature = Bitmap.createBitmap(123, 45, Bitmap.Config.ARGB_8888);
        String path = BitmapUtils.SaveBitmapPng(signature, app.getCacheDir().getPath(), "sign.png");
        app.setCurrentPersonalSign(path);
        // Order matters: the signature path must be current before the broadcast, because the
        // widget redraws when idle() delivers it.
        app.sendBroadcast(new Intent(AppSignInWidget.MY_ACTION));
        idle();
        // Looked up again so the assertions read the view as it stands after the broadcast's
        // update.
        image = widgets.getViewFor(id).findViewById(R.id.personal_sign_in_home_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(123, shown.getWidth());
        assertEquals(45, shown.getHeight());

        image.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Clicks on a widget start activities from outside an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
