// Stand-in for Google Analytics' Tracker: holds the screen name and counts hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;
    private int hitCount;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        hitCount++;
    }

}
