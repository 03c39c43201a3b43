/*
 * Drives MainActivity's single-wallpaper screen through a started app: a tapped list row opens it,
 * the header icon or the back key closes it, and its bottom bar saves, shares and sets the image.
 * The helpers keep the started activity in a field, so they must run after openFirstWallpaper or a
 * test's own startApp call. Saving needs storage: the click asks with request code 2000 and stays
 * pending in whatWasClickedLast until the permission is granted. Share and set both hand out one
 * PNG through the FileProvider, and interstitials are checked through lastAdTime across idle
 * periods.
 */
package lanbenix.wallpapersnewtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The single view, closing it, save, share and set as wallpaper. */
public class SingleViewTest extends AppRunner {

    MainActivity activity;

    /** The shared PNG's address under the authority the app's manifest gives its FileProvider. */
    Uri sharedPng() throws PackageManager.NameNotFoundException {
        // The authority is read from the installed provider, so the expected Uri follows whatever
        // the manifest declares.
        String authority = activity.getPackageManager().getProviderInfo(new ComponentName(activity, FileProvider.class), 0).authority;
        // share_image_.png under the pictures path is the file that share and set-as-wallpaper
        // both hand out.
        return Uri.parse("content://" + authority + "/pictures/share_image_.png");
    }

    void openFirstWallpaper() {
        activity = startApp().get();
        passEntry();
        tapFirstRow();
    }

    void tapFirstRow() {
        ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getChildAt(0).performClick();
        // Idling 400 ms lets the slide-in finish before a test reads the view's visibility.
        idleFor(400);
    }

    boolean singleViewShows() {
        return activity.findViewById(R.id.single_image_container).getVisibility() == View.VISIBLE;
    }

    void grantStorage() {
        // The grant goes through the Robolectric shadow, so the app's own permission check passes
        // on the next click.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tappingAWallpaperSlidesInTheSingleViewWithItsNameImageAndBottomBar() {
        openFirstWallpaper();
        assertTrue(singleViewShows());
        assertEquals("Red Dawn", activity.singleWallpaperView.imageName.getText().toString());
        // The image loads asynchronously, so the test waits for a drawable instead of checking at
        // once.
        waitFor(() -> activity.singleWallpaperView.wallpaper_image.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.singleWallpaperBottomCommands.getVisibility());
        // While the single view is open, the header shows a back icon in place of the burger.
        assertEquals(BACK_ICON, headerIconColour(activity));
    }

    @Test
    public void theHeaderBackIconOrTheBackKeyClosesTheSingleView() {
        openFirstWallpaper();
        activity.findViewById(R.id.left_header_click_zone).performClick();
        // The icon changes at the click, before the slide-out, so it is checked ahead of the idle.
        assertEquals(BURGER_ICON, headerIconColour(activity));
        idleFor(400);
        assertFalse(singleViewShows());

        tapFirstRow();
        activity.onBackPressed();
        idleFor(400);
        assertFalse(singleViewShows());
        // Back with the single view open only closes the view; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesCreditsThenTheDrawerThenTheSingleViewThenTheApp() {
        activity = startApp().get();
        activity.onBackPressed();
        // Back is consumed while the loader shows, so the app does not finish before the entry is
        // passed.
        assertFalse("the loader takes back", activity.isFinishing());
        passEntry();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The credits are opened first and the drawer over them, so both are open at the first
        // back.
        activity.findViewById(R.id.credits_wrapper).performClick();
        drawer.openDrawer(Gravity.START);
        drawFor(activity, 400);
        // The first back closes only the credits and leaves the drawer open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.creditsView.getVisibility());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        drawFor(activity, 400);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        tapFirstRow();
        activity.onBackPressed();
        idleFor(400);
        assertFalse(singleViewShows());
        assertFalse(activity.isFinishing());
        // With nothing left open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAsksForStorageUnder2000ThenWritesAJpegInDcimAndCallsAnInterstitial() throws Exception {
        openFirstWallpaper();
        activity.singleWallpaperBottomCommands.saveView.performClick();
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denied answer keeps sSavePhotoClikedLast pending; the shadow grant comes before the
        // granted answer, which resets it to sNothingWasClickedLast.
        activity.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.sSavePhotoClikedLast, activity.whatWasClickedLast);
        grantStorage();
        activity.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.sNothingWasClickedLast, activity.whatWasClickedLast);

        long adTimeBefore = lastAdTime();
        activity.singleWallpaperBottomCommands.saveView.performClick();
        // The toast is the sign that the second, granted click has finished saving.
        waitFor(() -> activity.getString(R.string.image_saved_to_gallery).equals(ShadowToast.getTextOfLatestToast()));
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // One folder under DCIM holding one file shows that a save writes exactly one file.
        assertEquals(1, folders.length);
        File[] saved = folders[0].listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the gallery copy is a JPEG even though
        // the shared file is a PNG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The saved path is inserted into MediaStore's DATA column and announced with a
        // media-scanner broadcast for the same file.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // The interstitial does not show at once: lastAdTime has not moved right after the save
        // and has moved after 1600 ms of idling.
        assertEquals(adTimeBefore, lastAdTime());
        idleFor(1600);
        assertTrue("the interstitial showed and closed", lastAdTime() > adTimeBefore);
    }

    @Test
    public void aFailedDownloadSaysThereWasAProblemGettingTheData() throws Exception {
        // After hostWithList, the test expects the image download to fail and the save to show the
        // problem_getting_data toast.
        hostWithList(servedList().toString());
        openFirstWallpaper();
        grantStorage();
        activity.singleWallpaperBottomCommands.saveView.performClick();
        waitFor(() -> activity.getString(R.string.problem_getting_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        openFirstWallpaper();
        grantStorage();
        activity.singleWallpaperBottomCommands.shareView.performClick();
        // The share intent starts only after the PNG is written, so the test waits for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // EXTRA_STREAM carries the FileProvider content Uri, and the file behind it must not be
        // empty.
        assertEquals(sharedPng(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_.png").length() > 0);
    }

    @Test
    public void theListItemsButtonSetsTheWallpaperAndComingBackCallsAnInterstitial() throws Exception {
        activity = startApp().get();
        passEntry();
        ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getChildAt(0).findViewById(R.id.call_to_action).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent set = shadowOf(activity).getNextStartedActivity();
        // From the list, setting arrives as a chooser that wraps ACTION_ATTACH_DATA on the shared
        // PNG.
        assertEquals(Intent.ACTION_CHOOSER, set.getAction());
        Intent attach = set.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(sharedPng(), attach.getData());

        long adTimeBefore = lastAdTime();
        // Handing the chooser a RESULT_OK result stands for the user coming back, and that return
        // calls the interstitial.
        shadowOf(activity).receiveResult(set, android.app.Activity.RESULT_OK, null);
        idleFor(600);
        assertTrue("the interstitial showed and closed", lastAdTime() > adTimeBefore);
    }

    @Test
    public void theBottomBarSendsTheCropAndSetIntentWhenACropperAnswers() throws Exception {
        openFirstWallpaper();
        grantStorage();
        // Registers a package that answers ACTION_CROP_AND_SET_WALLPAPER for content data, so the
        // bottom bar finds a cropper.
        installAppFor(activity, "com.android.wallpapercropper", WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, "content");

        activity.singleWallpaperBottomCommands.setAsWallpaper.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, set.getAction());
        // The cropper gets the same FileProvider Uri that share sends.
        assertEquals(sharedPng(), set.getData());
    }
}
