package app.permission;

import a4.e_2;
import a4.g_2;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import b4.b0_2;
import b4.f_2;
import b4.l_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiPermissionContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(i4.g_2 marker) {
            this();
        }

        public final Intent buildRequestIntent(String[] input) {
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            return putExtra;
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
        if (input.length == 0) {
            return new SynchronousResult<>(b0_2.d());
        }
        // only answer synchronously when every permission is already granted
        for (String permission : input) {
            if (androidx.core.content.a_2.a(context, permission) != 0) {
                return null;
            }
        }
        int capacity = m4.d_2.a(b0_2.a(input.length), 16);
        Map<String, Boolean> result = new LinkedHashMap<>(capacity);
        for (String permission : input) {
            e_2<String, Boolean> pair = g_2.a(permission, Boolean.TRUE);
            result.put(pair.c(), pair.d());
        }
        return new SynchronousResult<>(result);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        if (resultCode != -1) {
            return b0_2.d();
        }
        if (intent == null) {
            return b0_2.d();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return b0_2.d();
        }
        Collection results = new ArrayList(grantResults.length);
        for (int result : grantResults) {
            results.add(result == 0);
        }
        return b0_2.g(l_2.i(f_2.g(permissions), results));
    }
}
