package lanbenix.wallpapersnewtemplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import custom.HoseAdCustomView;
import custom.SingleWallpaperView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import wallpaperhost.WallpaperHost;

/**
 * Starts MainActivity as the launcher does, against a wallpaper host from stubs/ started for each
 * test, and runs its main thread until the start-up is through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppRunner {
    public WallpaperHost host;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startHost() throws Exception {
        // FileProvider keeps each authority's roots in a static cache: drop the former test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        host = WallpaperHost.start();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** The wallpaper list the host from stubs/ serves. */
    public static JSONArray servedList() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(new File("stubs/wallpaperhost/files/wallpapers.json").toPath()), "UTF-8"));
    }

    /** Points the app at another host that serves this wallpaper list. */
    public void hostWithList(String json) throws Exception {
        File files = folder.newFolder();
        Files.write(new File(files, "wallpapers.json").toPath(), json.getBytes("UTF-8"));
        host.stop();
        host = WallpaperHost.start(files);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Installs an activity of another app that answers this action for this data scheme. */
    public static void installAppFor(Activity activity, String packageName, String action, String scheme) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Where InterstitialHelper keeps the time the last interstitial closed. */
    public static final String LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    public static long lastAdTime() {
        return prefs().getLong(LAST_AD, -1);
    }

    public static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.main_recycler_view) instanceof RecyclerView
                && ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getAdapter() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null
                || activity.isFinishing());
        return controller;
    }

    /** Runs the main thread until the entry interstitial call and the loader's hiding are through. */
    public static void passEntry() {
        idleFor(7000);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread and draws the window every 16 ms as a display would: the drawer moves
     * only while it is drawn.
     */
    public static void drawFor(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            idleFor(16);
            window.draw(canvas);
        }
    }

    /**
     * Runs the main thread while background threads (the list fetch, the rebuild, Picasso) work,
     * the clock going on 10 ms for each 10 ms of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list row bound by the app's adapter into a new holder. */
    public static View bindRow(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.main_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** One line per list row: the wallpaper's name, or the ad slot and what fills it. */
    public static List<String> describeRows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.main_recycler_view)).getAdapter().getItemCount(); i++) {
            View row = bindRow(activity, i);
            if (row instanceof SingleWallpaperView) {
                rows.add("wallpaper: " + ((SingleWallpaperView) row).imageName.getText());
            } else {
                View ad = ((ViewGroup) row).getChildAt(0);
                if (ad instanceof HoseAdCustomView) {
                    rows.add("ad slot: house ad: " + ((TextView) ad.findViewById(R.id.left_top_text)).getText());
                } else {
                    rows.add("ad slot: native ad: " + ((TextView) ad.findViewById(R.id.appinstall_headline)).getText());
                }
            }
        }
        return rows;
    }

    public static final int BACK_ICON = Color.rgb(33, 150, 243), BURGER_ICON = Color.rgb(255, 152, 0);

    /** The colour at the middle of the header icon: blue for back, orange for the burger. */
    public static int headerIconColour(Activity activity) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.left_header_image)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
