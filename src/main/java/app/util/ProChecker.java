/*
 * Returns whatever isPro() reports on the given Myapp instance.
 */
package app.util;

import com.norritec.ratiocalculator.Myapp;

public abstract class ProChecker {
    public static boolean isPro(Myapp globalVariable) {
        boolean result = globalVariable.isPro();
        return result;
    }
}
