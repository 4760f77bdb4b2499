package android.app.wallpaper;

/**
 * Stand-in for the host only: Robolectric 4.18's wallpaper shadow names this SDK 36 class in its
 * methods, and SDK 35 lacks it, so WallpaperManager could not load in tests without it.
 */
public final class WallpaperDescription {
}
