/*
 * Creates two home-screen widgets of WidgetScreen and checks that tapping the image in each one
 * starts Startpage.
 */
package com.fenrario.peacockphotoframes.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreenTest {
    @Test
    public void tapOnEveryWidgetStartsStartpage() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets are created, so each gets its own click wiring checked, not only the first.
        int[] ids = widgets.createWidgets(WidgetScreen.class, R.layout.wall_widget, 2);

        for (int id : ids) {
            widgets.getViewFor(id).findViewById(R.id.image).performClick();
            // The start is read from the application's shadow, as no activity hosts the widget.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Startpage.class.getName(), started.getComponent().getClassName());
        }
    }
}
