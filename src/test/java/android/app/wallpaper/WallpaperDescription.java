package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test class path only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which android-all 15 lacks, so every wallpaper call would fail with NoClassDefFoundError.
 */
public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
