/*
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow refers to and
 * the SDK 35 jar lacks; without it WallpaperManager cannot load under the host.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
