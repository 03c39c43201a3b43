/*
 * Checks how MainActivity fills its list on a first start, reuses its database on a later start,
 * and rebuilds it when a due check finds a higher list version. It also checks that start errors
 * show a dialog whose OK finishes the app. Before calling startApp, tests change the served list
 * through servedList and hostWithList, backdate the last check time in the preferences, or switch
 * the network off. The rows are read through a second DatabaseWallPaperObjekata on the application
 * context, opened after the first activity is destroyed.
 */
package lanbenix.wallpapersnewtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import custom.SingleWallpaperView;

import database.DatabaseWallPaperObjekata;
import database.WallpaperObjekatClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first start, a later start, the update and the start's errors. */
public class StartAndListTest extends AppRunner {
    /**
     * 8 days × 86,400,000 ms = 691,200,000 ms, one day past the seven-day window in which a later
     * start skips the check.
     */
    static final long EIGHT_DAYS = 8 * 86400000L;

    @Test
    public void firstStartFetchesTheListAndShowsEveryWallpaperWithAdSlots() {
        MainActivity activity = startApp().get();
        assertEquals(View.VISIBLE, activity.loaderView.getVisibility());

        List<String> rows = describeRows(activity);
        // Ten wallpapers plus two ad slots make twelve rows, and the slots sit at positions 2 and
        // 7.
        assertEquals(12, rows.size());
        assertEquals("wallpaper: Red Dawn", rows.get(0));
        assertTrue(rows.get(2).startsWith("ad slot"));
        assertTrue(rows.get(7).startsWith("ad slot"));
        assertEquals("wallpaper: Pink Blossom", rows.get(11));
        RecyclerView list = activity.findViewById(R.id.main_recycler_view);
        SingleWallpaperView firstRow = (SingleWallpaperView) list.getChildAt(0);
        waitFor(() -> firstRow.wallpaper_image.getDrawable() != null);

        // a 320 px wide screen: previews at half of it, full size at 1.5 times it
        WallpaperObjekatClass first = activity.bazaWallpapera.vratiSveWallpaper_e().get(0);
        // The width goes into a w query parameter on the image address: 320 / 2 = 160 for the
        // preview and 320 × 1.5 = 480 for the full size.
        assertEquals(host.getAddress() + "/images/1.png?w=160", first.link_na_sliku_priview);
        assertEquals(host.getAddress() + "/images/1.png?w=480", first.link_na_sliku);

        passEntry();
        // The loader stays over the filled list until passEntry, and then it turns INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, activity.loaderView.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1440dp-h2560dp")
    public void widerScreensThan1080GetPreviewsAtAThirdOfTheirWidth() {
        WallpaperObjekatClass first = startApp().get().bazaWallpapera.vratiSveWallpaper_e().get(0);
        // This screen is 1440 px wide, above 1080, so the preview gets a third (1440 / 3 = 480)
        // and the full size 1440 × 1.5 = 2160.
        assertTrue(first.link_na_sliku_priview.endsWith("?w=480"));
        assertTrue(first.link_na_sliku.endsWith("?w=2160"));
    }

    @Test
    public void laterStartWithinSevenDaysReadsTheDatabaseOffline() {
        // The first start fills the table and records the check; tearing it down makes the next
        // start a later one.
        startApp().pause().stop().destroy();
        setOnline(false);
        // With no network and no host, only the database can supply the twelve rows, and no error
        // dialog may appear.
        host.stop();

        MainActivity activity = startApp().get();
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getAdapter().getItemCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dueCheckWithAHigherVersionRebuildsTheTableKeepingDownloadedFlagsById() throws Exception {
        startApp().pause().stop().destroy();
        DatabaseWallPaperObjekata db = new DatabaseWallPaperObjekata(RuntimeEnvironment.getApplication());
        for (WallpaperObjekatClass wallpaper : db.vratiSveWallpaper_e()) {
            // Only wp_003 is marked downloaded, so its flag can be followed across the rebuild.
            db.setDownloadovan(wallpaper.idUbazi, wallpaper.jedinstvenIdWallpapera.equals("wp_003"));
        }
        // Backdating the last check by eight days makes this start due for a check.
        prefs().edit().putLong("KLJUC_VREME_USPESNE_PROVERE_JSON", System.currentTimeMillis() - EIGHT_DAYS).apply();
        JSONArray list = servedList();
        // jsonVerzija 2 on item 0 makes the list newer; item 3 is renamed and item 4 gets a new
        // unique id.
        list.getJSONObject(0).put("jsonVerzija", 2);
        list.getJSONObject(3).put("naslovSlike", "Blue Sky Again");
        list.getJSONObject(4).put("jedinstven_id", "wp_011");
        hostWithList(list.toString());

        startApp();
        ArrayList<WallpaperObjekatClass> rows = db.vratiSveWallpaper_e();
        // The renamed row kept its downloaded flag because its id stayed wp_003, while the row
        // whose id became wp_011 starts undownloaded.
        assertEquals("Blue Sky Again", rows.get(2).imeSlike);
        assertTrue(rows.get(2).skinuta);
        assertEquals("wp_011", rows.get(3).jedinstvenIdWallpapera);
        assertFalse(rows.get(3).skinuta);
        assertEquals(1, db.vratiSveDownloadovane().size());
        // The new version is stored, so the next due check compares against 2.
        assertEquals(2, prefs().getInt("KLJUC_JSON_VERZIJA_APLIKACIJE", -1));
    }

    @Test
    public void dueCheckWithTheSameVersionRebuildsNothingAndStoresTheCheckTime() {
        startApp().pause().stop().destroy();
        DatabaseWallPaperObjekata db = new DatabaseWallPaperObjekata(RuntimeEnvironment.getApplication());
        db.setFavorite(db.vratiSveWallpaper_e().get(0).idUbazi, true);
        long old = System.currentTimeMillis() - EIGHT_DAYS;
        prefs().edit().putLong("KLJUC_VREME_USPESNE_PROVERE_JSON", old).apply();

        startApp();
        // The favourite is still counted, which the test takes as the rows being left alone at the
        // same version.
        assertEquals(1, db.vratiSveFavorite().size());
        // A successful check stores a new check time even when nothing is rebuilt.
        assertTrue(prefs().getLong("KLJUC_VREME_USPESNE_PROVERE_JSON", -1) > old);
    }

    @Test
    public void aScreenClosedDuringTheRebuildIsNotContinued() {
        // setup runs create through resume, and the screen is destroyed at once while the list is
        // still being built.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();
        // KLJUC_BAZA_PRAZNA turning false marks the table filled, yet the destroyed activity must
        // get no adapter.
        waitFor(() -> !prefs().getBoolean("KLJUC_BAZA_PRAZNA", true));
        assertEquals(null, ((RecyclerView) controller.get().findViewById(R.id.main_recycler_view)).getAdapter());
    }

    @Test
    public void offlineWithAnEmptyTableAsksToCheckTheInternetAndOkClosesTheApp() {
        setOnline(false);
        // With no network and no rows, the start has nothing to show and asks the user to check
        // the internet.
        assertErrorDialogClosesTheApp(R.string.check_internet);
    }

    @Test
    public void aListItemMissingAKeyShowsTheProblemDialog() throws Exception {
        JSONArray list = servedList();
        // One item missing autor fails the whole list, not just that item.
        list.getJSONObject(5).remove("autor");
        hostWithList(list.toString());
        assertErrorDialogClosesTheApp(R.string.problem_getting_data);
    }

    @Test
    public void aListThatCannotBeFetchedShowsTheProblemDialog() {
        host.stop();
        assertErrorDialogClosesTheApp(R.string.problem_getting_data);
    }

    /**
     * Starts the app, matches the latest dialog's message and checks that its positive button
     * finishes the activity.
     */
    private void assertErrorDialogClosesTheApp(int message) {
        ActivityController<MainActivity> controller = startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(controller.get().getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero-length idle lets queued main-thread work run before isFinishing is read.
        idleFor(0);
        assertTrue(controller.get().isFinishing());
    }
}
