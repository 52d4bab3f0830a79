package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow declares methods that take
 * this SDK 36 class, which SDK 35 lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
