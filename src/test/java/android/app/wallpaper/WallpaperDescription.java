// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// method signatures, and the SDK 35 android-all jar lacks it, so without it WallpaperManager can't
// load under Robolectric at all.
package android.app.wallpaper;

public final class WallpaperDescription {
}
