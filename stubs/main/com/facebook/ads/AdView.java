// Stand-in for Facebook Audience Network's AdView: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No ad network here: the banner stays empty.
    }

    public void destroy() {
    }
}
