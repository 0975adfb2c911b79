package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class FileShare {
    /**
     * Offers the CSV file at path to other apps through the app's FileProvider.
     */
    public static void shareFile(Context context, String path) {
        Uri uri = uriFor(context, path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The content uri the manifest's FileProvider gives the file at path.
     */
    public static Uri uriFor(Context context, String path) {
        // The authority must match the provider declared in the manifest. getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
