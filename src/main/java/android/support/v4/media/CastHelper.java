/*
 * Returns its argument unchanged as an Object, with no conversion or check.
 */
package android.support.v4.media;

public class CastHelper {
    public static Object cast(Object o) {
        return o;
    }
}
