/*
 * Android helpers that start store-related activities from a given Context. One opens a package's
 * market details page, one offers a chooser to share this app's Play Store link as plain text, and
 * one opens a market publisher search.
 */
package com.quanotra.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    public static void openAppPkgName(Context context, String pkgName){
        Intent i = new Intent();

        i.setData(Uri.parse("market://details?id=" + pkgName));
        context.startActivity(i);
    }

    public static void share(Context context) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");
            String storeUrl = "https://play.google.com/store/apps/details?id=";
            String packageName = context.getPackageName();
            String content = storeUrl + packageName;
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        }catch (Exception we){}
    }

    public static void openMoreLive(Context context) {
        Intent myAppLinks = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Example+Publisher"));
        context.startActivity(myAppLinks);
    }

}
