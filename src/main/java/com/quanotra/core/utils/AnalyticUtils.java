/*
 * Sends Google Analytics hits through one tracker built from the R.xml.global_tracker config. A
 * screen view first sets the tracker's screen name and then sends an app-view hit, so later events
 * also carry that name. Events send a category and action pair. start and stop report an
 * activity's lifecycle to the shared GoogleAnalytics instance and do not use mTracker.
 */
package com.quanotra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.piano.keyboard.piano.tiles.R;

public class AnalyticUtils extends ContextWrapper {
    Tracker mTracker;

    public AnalyticUtils(Context base) {
        super(base);
        mTracker = GoogleAnalytics.getInstance(base).newTracker(R.xml.global_tracker);
    }

    public void send(Activity act) {
        // The screen name is the activity's fully qualified class name, including its package.
        send(act.getClass().getName());
    }

    public void send(String screenName) {
        mTracker.setScreenName(screenName);
        sendSimpleParam();
    }

    public void send(String category, String actionName) {
        sendEventDetail(category, actionName);
    }

    private void sendSimpleParam() {
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void sendEventDetail(String category, String actionName) {
        mTracker.send(new HitBuilders.EventBuilder(category, actionName)
                .build());
    }


    public void start(Activity act) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(act);
        ga.reportActivityStart(act);
    }

    public void stop(Activity act) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(act);
        ga.reportActivityStop(act);
    }
}
