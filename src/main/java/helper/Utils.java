/*
 * Static helpers for a connectivity check, opening an address with a view intent, adding a width
 * parameter to image links, and logging an analytics event.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import models.old_models.WallpaperJsonObject;

public class Utils {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network it returns false rather than failing.
        return netInfo != null && netInfo.isConnected();
    }

    public static void OpenUrl(Activity activity, String url) {
        try {
            // Any exception, such as no app able to open the address, is ignored, so the call then
            // does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    /**
     * One link per wallpaper, in list order: its base link asking for an image of the given width.
     */
    public static ArrayList<String> obradiLinkove(int sirina, ArrayList<WallpaperJsonObject> listaWallpapera) {
        ArrayList<String> linkovi = new ArrayList<String>();
        for (WallpaperJsonObject wallpaper : listaWallpapera) {
            String link = wallpaper.osnovniLink;
            // The width is added as a query parameter: a link "img" with width 1080 becomes
            // "img?w=1080", and "img?q=1" becomes "img?q=1&w=1080". An empty list gives an empty
            // result, and a null base link throws.
            linkovi.add(link + (link.contains("?") ? "&" : "?") + "w=" + sirina);
        }
        return linkovi;
    }

    public static void LogIntersttialAndNativeEventsOnFirebase(Context context, String event) {
        // The event is logged with an empty parameter bundle.
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }
}
