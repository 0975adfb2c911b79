/*
 * Loads small bitmaps into ImageViews off the UI thread, from file paths or content Uris depending
 * on the constructor used. display shows a memory-cache hit at once; otherwise it shows the
 * placeholder and queues a load on a five-thread pool. viewTags keeps the latest url asked for
 * each view, and both the worker and the UI-thread step check it. A view that was given another
 * url in the meantime is therefore left alone. Decoding downsamples by a power of two.
 */
package image.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import resource.ResIds;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();

    DiskCache diskCache;
    /**
     * Weak keys let views that are no longer referenced drop out. The map is synchronized because
     * display writes it on the UI thread while workers read it.
     */
    private Map viewTags
            = Collections.synchronizedMap(
            new WeakHashMap());
    ExecutorService executor;

    final int placeholderResId = ResIds.placeholder;

    boolean fromUri;
    Context context;

    public ImageLoader(Context context) {
        this.diskCache = new DiskCache(context);
        this.executor = Executors.newFixedThreadPool(5);
        fromUri = false;
        this.context = context;
    }

    /**
     * When isUri is true, each url is parsed as a Uri and read through the ContentResolver; the
     * other constructor treats urls as file paths.
     */
    public ImageLoader(Context context, boolean isUri) {
        this.diskCache = new DiskCache(context);
        this.executor = Executors.newFixedThreadPool(5);
        fromUri = isUri;
        this.context = context;
    }

    private class LoadTask {
        public ImageView view;
        public String url;
       boolean fromUri;
       Context context;

        public LoadTask(String url, ImageView view, boolean fromUri,Context context) {
            this.url = url;
            this.view = view;
            this.fromUri = fromUri;
            this.context= context;
        }
    }

    class LoadRunnable implements Runnable {
        LoadTask task;

        LoadRunnable(LoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // This check runs before decoding, so no work is done for a view already rebound to a
            // different url.
            if (isStale(task)) return;
            Bitmap bitmap = decodeBitmap(task.url, task.fromUri, task.context);
            // The bitmap is cached before the second check, so a bitmap decoded for a view that
            // has moved on still serves later display calls for the same url.
            memoryCache.put(task.url, bitmap);
            if (isStale(task)) return;
            DisplayRunnable dr = new DisplayRunnable(bitmap, task);
            // The view's context must be an Activity, or this cast throws.
            Activity a = (Activity)task.view.getContext();
            a.runOnUiThread(dr);
        }
    }

    class DisplayRunnable implements Runnable {
        Bitmap bitmap;
        LoadTask task;

        public DisplayRunnable(Bitmap bitmap, LoadTask task) {
            this.bitmap = bitmap;
            this.task = task;
        }

        @Override
        public void run() {
            // The check runs again on the UI thread because display may have rebound the view
            // while this runnable was queued.
            if (isStale(task))
                return;
            if (bitmap != null)
                task.view.setImageBitmap(bitmap);
            else
                task.view.setImageResource(placeholderResId);
        }

    }

    public void display(String url, ImageView imageView) {
        // The url is recorded first, so any load still queued for this view with an older url sees
        // itself as stale.
        viewTags.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else {
            submitLoad(url, imageView);
            // The placeholder is set after queueing; the loaded bitmap replaces it only if the url
            // is still current when the load completes.
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * Queue this image view and url into thread pool
     */
    private void submitLoad(String url, ImageView imageView) {
        LoadTask loadTask = new LoadTask(url, imageView, fromUri,context);
        this.executor.submit(new LoadRunnable(loadTask));
    }


    private Bitmap decodeBitmap(String url, boolean fromUri, Context context) {
        Bitmap bitmap;
        if (fromUri == false) {
            bitmap = decodeFile(new File(url));
        } else {
            Uri uri = Uri.parse(url);
            try {
                // Failures, including a Uri that cannot be opened, become null, which
                // DisplayRunnable shows as the placeholder.
                bitmap = decodeUri(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }

    private Bitmap decodeUri(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();


        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The first pass uses inJustDecodeBounds, so it reads only the width and height, not
            // the pixels.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 70;

            // Find the correct scale value. It should be power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // For example, a 1000x600 image halves to 500x300, then 250x150, then 125x75,
                // reaching scale 8; halving again gives 62, below 70, so the loop stops at 8. If
                // the bounds decode failed, outWidth is -1, -1/2 is 0, and scale stays 1.
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o2);
            parcelFileDescriptor.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        }
        return null;

    }

    private Bitmap decodeFile(File f) {
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // Each pass opens a fresh stream because the first pass consumes it, and closes it.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 70;

            // Find the correct scale value. It should be power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // This uses the same halving rule as decodeUri, so both sources give the same
                // scale for the same dimensions.
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, o2);
            }
            return bitmap;
        } catch (IOException e) {
        }
        // A missing or unreadable file returns null here, which shows as the placeholder.
        return null;
    }

    boolean isStale(final LoadTask task) {
        String tag = (String) viewTags.get(task.view);
        // A missing tag means the view has no current request; a different tag means display has
        // since been called with another url.
        if (tag == null || !tag.equals(task.url))
            return true;
        return false;
    }
}
