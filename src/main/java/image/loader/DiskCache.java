package image.loader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Picks and creates the directory for cached images when constructed.
 */
public class DiskCache {
    private File cacheDir;

    public DiskCache(Context context) {
        // Find current state of external storage
        String state = Environment.getExternalStorageState();

        // If current state is mounted set new path to cache to external storage
        // directory otherwise set it to the internal cache directory
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(
                    Environment.getExternalStorageDirectory(),
                    "TTImages_cache");
        } else {
            cacheDir = context.getCacheDir();
        }

        // Create folder if it doesn't exist
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
}
