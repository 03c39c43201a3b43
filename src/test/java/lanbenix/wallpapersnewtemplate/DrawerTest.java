/*
 * Robolectric tests of the drawer's entries. Each test starts the app and lets the entry
 * interstitial finish, then taps a view and checks the intent the activity started.
 * storeIdFromRate reads the app id out of Rate's market address, and the share and web page tests
 * build their expected addresses from that id rather than from a fixed value.
 */
package lanbenix.wallpapersnewtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import helper.MoreAppsHelper;
import helper.StaticMembersMoreApps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The drawer and what it offers. */
public class DrawerTest extends AppRunner {
    static final String MARKET_PAGE = "market://details?id=";
    static final String STORE_PAGE = "play.google.com/store/apps/details?id=";

    MainActivity activity;

    void start() {
        activity = startApp().get();
        // Tapping before the entry interstitial and loader are through could hit the dialog rather
        // than the drawer.
        passEntry();
    }

    Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Returns the next intent the activity started, or null if the tap started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps Rate, checks that it opens a market details address and returns the app id in it. */
    String storeIdFromRate() {
        String market = tap(R.id.rate_wrapper).getDataString();
        // The length check rejects an address with nothing after the prefix, so substring below
        // always yields a non-empty id.
        assertTrue(market, market.startsWith(MARKET_PAGE) && market.length() > MARKET_PAGE.length());
        return market.substring(MARKET_PAGE.length());
    }

    @Test
    public void theHeaderBurgerOpensAndClosesTheDrawer() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.left_header_click_zone).performClick();
        // The drawer slides only while it is drawn, so 400 ms of frames are drawn to let the open
        // finish.
        drawFor(activity, 400);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.left_header_click_zone).performClick();
        drawFor(activity, 400);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void rateOpensTheMarketAndTheWebPageWhenNoMarketAppAnswers() {
        start();
        String id = storeIdFromRate();

        // With activity checks on, starting an intent that no app answers throws, so the market
        // intent fails and Rate falls back to the http page, which the installed browser can
        // answer.
        shadowOf(activity.getApplication()).checkActivities(true);
        installAppFor(activity, "org.example.browser", Intent.ACTION_VIEW, "http");
        assertEquals("http://" + STORE_PAGE + id, tap(R.id.rate_wrapper).getDataString());
    }

    @Test
    public void shareTheAppSendsItsNameAndStoreAddressAsText() {
        start();
        String id = storeIdFromRate();
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent send = tap(R.id.share_wrapper).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Wallpapers Android app on GooglePlay ", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://" + STORE_PAGE + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsSearchesTheMarketForTheTermFromTheHost() {
        start();
        // Waits until the term fetched from the host is stored, so the tap does not use the
        // default.
        waitFor(() -> prefs().contains(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS));
        assertEquals("market://search?q=pub:Lanbenix Wallpapers", tap(R.id.more_apps_wrapper).getDataString());
    }

    @Test
    public void theMoreAppsTermIsFetchedAtMostEveryThreeDaysAndDefaultsUntilThen() {
        // One day in ms: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 86400000L;
        prefs().edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, System.currentTimeMillis() - 2 * day)
                .putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, "Kept").apply();
        MoreAppsHelper notDue = new MoreAppsHelper(RuntimeEnvironment.getApplication());
        notDue.ProveriTerminZaMoreAppsPoPotrebi();
        // The last check was 2 days ago, under the 3-day interval, so nothing is fetched and the
        // status stays PENDING.
        assertEquals(MoreAppsHelper.Status.PENDING, notDue.getStatus());

        // 4 days is over the interval, so this helper fetches the term from the host, replacing
        // the stored "Kept".
        prefs().edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, System.currentTimeMillis() - 4 * day).apply();
        MoreAppsHelper due = new MoreAppsHelper(RuntimeEnvironment.getApplication());
        due.ProveriTerminZaMoreAppsPoPotrebi();
        waitFor(() -> due.getStatus() == MoreAppsHelper.Status.FINISHED);
        assertEquals("Lanbenix Wallpapers", due.VratiTerminZaPretragu());

        // Clearing the prefs drops the stored time and term, and stopping the host makes the fetch
        // fail: the helper still finishes, gives the default term and stores no success time.
        prefs().edit().clear().apply();
        host.stop();
        MoreAppsHelper failed = new MoreAppsHelper(RuntimeEnvironment.getApplication());
        failed.ProveriTerminZaMoreAppsPoPotrebi();
        waitFor(() -> failed.getStatus() == MoreAppsHelper.Status.FINISHED);
        assertEquals("Wallpapers & Papel de Parede", failed.VratiTerminZaPretragu());
        assertFalse(prefs().contains(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS));
    }

    @Test
    public void privacyPolicyOpensThePolicyAddress() {
        start();
        Intent view = tap(R.id.privacy_policy_wrapper);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/privacy-policy/", view.getDataString());
    }

    @Test
    public void creditsShowInPlaceOfTheListUntilTheHeaderReturnsToIt() {
        start();
        View list = activity.findViewById(R.id.main_recycler_view);
        activity.findViewById(R.id.credits_wrapper).performClick();
        assertEquals(View.VISIBLE, activity.creditsView.getVisibility());
        // The list is hidden as INVISIBLE, not GONE, while the credits cover it.
        assertEquals(View.INVISIBLE, list.getVisibility());
        // The centre pixel of the header icon tells the back icon from the burger.
        assertEquals(BACK_ICON, headerIconColour(activity));
        // The credits text carries exactly one link.
        assertEquals(1, ((TextView) activity.findViewById(R.id.creditsTxt)).getUrls().length);

        activity.findViewById(R.id.left_header_click_zone).performClick();
        assertEquals(View.INVISIBLE, activity.creditsView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(BURGER_ICON, headerIconColour(activity));
    }
}
