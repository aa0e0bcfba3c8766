/*
 * Sets each placed widget's image to open Startpage when tapped.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetScreen extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.wall_widget);
		// tapping the widget image opens the start page
		Intent iWidget = new Intent(context, Startpage.class);
		// Request code 0 and flags 0, so every widget instance gets the same PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, iWidget, 0);
		remoteView.setOnClickPendingIntent(R.id.image, pi);
		// One RemoteViews updates every widget id in a single call.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteView);
	}
}
