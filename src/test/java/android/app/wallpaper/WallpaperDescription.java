// Empty class that Robolectric 4.18.1's wallpaper shadow names (an SDK 36 class missing from
// android-all 15); without it WallpaperManager throws NoClassDefFoundError in tests.
package android.app.wallpaper;

public class WallpaperDescription {
}
