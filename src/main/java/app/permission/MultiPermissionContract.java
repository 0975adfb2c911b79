/*
 * Implements an activity-result contract that asks for several runtime permissions at once and
 * reports a map from each permission to whether it was granted. The launcher first calls
 * getSynchronousResult. When every requested permission is already held, it answers at once with
 * all-true values and no activity starts. Otherwise it gets null, createIntent builds the request
 * intent, and parseResult later decodes the permission names and grant codes carried back in the
 * result intent.
 */
package app.permission;

import kotlin.Pair;
import kotlin.TuplesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiPermissionContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    /**
     * Shared holder for the intent builder; createPermissionIntent delegates to it rather than
     * building the intent itself.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Intent buildRequestIntent(String[] input) {
            // The action and extra names are the ones the AndroidX activity library uses for
            // permission requests; parseResult reads the same permissions extra back from the
            // result.
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return createPermissionIntent(context, input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        return buildSynchronousResult(context, input);
    }

    public Intent createPermissionIntent(Context context, String[] input) {
        return companion.buildRequestIntent(input);
    }

    public SynchronousResult<Map<String, Boolean>> buildSynchronousResult(Context context, String[] input) {
        // An empty request is answered at once with an empty map, so no intent is launched for
        // zero permissions.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }
        // only answer synchronously when every permission is already granted
        for (String permission : input) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Null tells the launcher there is no synchronous answer, so it goes on to
                // createIntent and the real system request.
                return null;
            }
        }
        // mapCapacity sizes the table so input.length entries fit without rehashing, and the floor
        // keeps small requests at 16; for example, 3 permissions give mapCapacity 5, raised to 16.
        int capacity = kotlin.ranges.RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
        // LinkedHashMap keeps the caller's order; a permission listed twice ends up as a single
        // entry.
        Map<String, Boolean> result = new LinkedHashMap<>(capacity);
        for (String permission : input) {
            Pair<String, Boolean> pair = TuplesKt.to(permission, Boolean.TRUE);
            result.put(pair.getFirst(), pair.getSecond());
        }
        return new SynchronousResult<>(result);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed request yields an empty map rather than all-false entries.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }
        Collection results = new ArrayList(grantResults.length);
        for (int result : grantResults) {
            results.add(result == PackageManager.PERMISSION_GRANTED);
        }
        // zip pairs names with grant flags by position and stops at the shorter list, and toMap
        // keeps the last flag for a repeated name; for example, names [A, B] with codes [0, -1]
        // give {A=true, B=false}.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), results));
    }
}
