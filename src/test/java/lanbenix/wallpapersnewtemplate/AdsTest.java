/*
 * Robolectric tests of the banner, the interstitials, native ads and house ads. They start
 * MainActivity through AppRunner and advance the main looper clock with idleFor, so retries and
 * delays that last many seconds run at once.
 */
package lanbenix.wallpapersnewtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import custom.HoseAdCustomView;
import custom.ListItemNativeUnifiedAdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The banner, interstitials, native ads and house ads. */
public class AdsTest extends AppRunner {
    @Test
    public void theBannerIsRetriedEveryTenSecondsUntilOneLoadsIntoItsWrapper() {
        // Starting offline makes the first banner load fail, so after 1.5 s the wrapper is still
        // empty.
        setOnline(false);
        MainActivity activity = startApp().get();
        ViewGroup wrapper = activity.findViewById(R.id.banner_wrapper);
        idleFor(1500);
        assertEquals(0, wrapper.getChildCount());

        setOnline(true);
        // Going online and advancing 10 s reaches the next retry, which must put exactly one
        // AdView into the wrapper.
        idleFor(10000);
        assertEquals(1, wrapper.getChildCount());
        assertTrue(wrapper.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aBannerRetryStillPendingWhenTheScreenClosesIsDropped() {
        setOnline(false);
        ActivityController<MainActivity> controller = startApp();
        ViewGroup wrapper = controller.get().findViewById(R.id.banner_wrapper);
        idleFor(1500);
        // Destroying the screen while a retry is still waiting; once online, 10 s later the
        // wrapper must still be empty.
        controller.pause().stop().destroy();

        setOnline(true);
        idleFor(10000);
        assertEquals(0, wrapper.getChildCount());
    }

    @Test
    public void theEntryAdIsAnnouncedByTheContinueDialogAndOthersWaitThirtySecondsAfterTheLastOne() {
        MainActivity activity = startApp().get();
        passEntry();
        Dialog continueDialog = ShadowDialog.getLatestDialog();
        assertTrue(continueDialog.isShowing());
        // The stored time of the last closed interstitial, before the continue button shows the
        // entry ad.
        long before = lastAdTime();
        continueDialog.findViewById(R.id.continue_dialog_button).performClick();
        idleFor(1500);
        assertFalse(continueDialog.isShowing());
        long closed = lastAdTime();
        assertTrue("the ad showed and closed", closed > before);

        // Asked again right after the entry ad closed, inside the 30 s gap, no ad shows and the
        // stored time stays the same.
        activity.ZoviReklamu("INTERSTITIAL_ON_OTHER_LOCATIONS");
        idleFor(1500);
        assertEquals("not within 30 s", closed, lastAdTime());

        // Back-dating the stored close time by 31 s puts it one second past the 30 s gap, so the
        // next request shows an ad and stores a newer time.
        long thirtyOneSecondsAgo = System.currentTimeMillis() - 31000;
        prefs().edit().putLong(LAST_AD, thirtyOneSecondsAgo).apply();
        activity.ZoviReklamu("INTERSTITIAL_ON_OTHER_LOCATIONS");
        idleFor(600);
        assertTrue(lastAdTime() > thirtyOneSecondsAgo);
    }

    @Test
    public void aLoadedNativeAdShowsInItsSlotAndOpeningItLogsTheEvent() {
        MainActivity activity = startApp().get();
        // 1.1 s is enough for the test native ad of slot 2, one of the positions in
        // nativeAdsPositionsInList, to load.
        idleFor(1100);
        assertEquals("ad slot: native ad: Test native ad", describeRows(activity).get(2));
        activity.nativeAdsManager.returnNativeAdModelForPositionInList(2).returnViewForInflatingInAdapter()
                .findViewById(R.id.appinstall_call_to_action).performClick();
        // The logged event name carries the slot number, here 2.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("Logging event: nt_2_list_cl ")));
    }

    @Test
    public void aNativeAdWithoutABodyShowsItsHeadline() {
        MainActivity activity = startApp().get();
        ListItemNativeUnifiedAdView row = activity.nativeAdsManager.returnNativeAdModelForPositionInList(2).getListItemUnifedAdView();
        // An ad built with a null body.
        row.setUnifiedNativeAd(new UnifiedNativeAd("No body", null, "Open", new AdListener() {}));
        row.populateNativeUnifiedAdView();
        assertEquals("No body", ((TextView) row.findViewById(R.id.appinstall_headline)).getText().toString());
        // With no body, the body text is empty and the headline still shows.
        assertEquals("", ((TextView) row.findViewById(R.id.appinstall_body)).getText().toString());
    }

    @Test
    public void aSlotWithoutANativeAdShowsAHouseAdUntilItsNativeAdLoads() {
        MainActivity activity = startApp().get();
        // The row is bound directly before any native ad has loaded, so child 0 of the FrameLayout
        // slot is the house ad.
        HoseAdCustomView houseAd = (HoseAdCustomView) ((ViewGroup) bindRow(activity, 7)).getChildAt(0);
        assertEquals("More wallpapers", ((TextView) houseAd.findViewById(R.id.left_top_text)).getText().toString());
        assertEquals("Install", ((TextView) houseAd.findViewById(R.id.call_to_action_label)).getText().toString());
        assertTrue(((ImageView) houseAd.findViewById(R.id.main_image)).getDrawable() != null);
        houseAd.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.morewallpapers", store.getDataString());

        idleFor(1100);
        // describeRows binds every row again, so it sees what the adapter now puts in slot 7 once
        // that slot's native ad has loaded.
        assertEquals("ad slot: native ad: Test native ad", describeRows(activity).get(7));
    }
}
