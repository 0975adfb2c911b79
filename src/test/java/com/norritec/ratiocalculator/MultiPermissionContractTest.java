/*
 * Checks the three ActivityResultContract steps of MultiPermissionContract against the AndroidX
 * request-permissions action and extras: the intent it builds, the immediate result when nothing
 * needs asking, and turning returned grants into a map. Permissions are granted on the Robolectric
 * application shadow between calls.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;
import app.permission.MultiPermissionContract;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiPermissionContractTest {
    static final String CAMERA = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO";
    static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    final MultiPermissionContract contract = new MultiPermissionContract();
    final Application app = RuntimeEnvironment.getApplication();
    final String[] both = {CAMERA, MIC};

    @Test
    public void createIntentAsksForThePermissions() {
        Intent intent = contract.createIntent(app, both);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(both, intent.getStringArrayExtra(PERMISSIONS));
    }

    @Test
    public void synchronousResultOnlyWhenNothingIsToAsk() {
        // An empty request answers at once with an empty map.
        assertEquals(Collections.emptyMap(), contract.getSynchronousResult(app, new String[0]).getValue());
        shadowOf(app).grantPermissions(CAMERA);
        // With only one of two permissions granted there is no immediate result, so the request
        // has to go out.
        assertNull(contract.getSynchronousResult(app, both));
        shadowOf(app).grantPermissions(MIC);
        SynchronousResult<Map<String, Boolean>> all = contract.getSynchronousResult(app, both);
        // Keys come back in request order, with true for each granted permission.
        assertEquals(Arrays.asList(CAMERA, MIC), new ArrayList<>(all.getValue().keySet()));
        assertEquals(Arrays.asList(true, true), new ArrayList<>(all.getValue().values()));
    }

    @Test
    public void parseResultPairsEachPermissionWithItsGrant() {
        Intent data = new Intent().putExtra(PERMISSIONS, both)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        // A cancelled result or missing data yields an empty map, not an error.
        assertEquals(Collections.emptyMap(), contract.parseResult(Activity.RESULT_CANCELED, data));
        assertEquals(Collections.emptyMap(), contract.parseResult(Activity.RESULT_OK, null));
        Map<String, Boolean> expected = new HashMap<>();
        expected.put(CAMERA, true);
        expected.put(MIC, false);
        assertEquals(expected, contract.parseResult(Activity.RESULT_OK, data));
    }
}
