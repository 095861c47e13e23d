package android.app.wallpaper;

/** Robolectric 4.18.1 shadows WallpaperManager with methods of API 36 that name this class; SDK 35 lacks it. */
public final class WallpaperDescription {}
