/*
 * Parses text with the default-locale NumberFormat, so "1,5" reads as 1.5 in locales that use a
 * decimal comma, and text with no leading number returns def.
 */
package app.util;

import java.text.NumberFormat;
import java.text.ParseException;

public abstract class NumberParser {
    public static double parseDoubleOr(String text, double def) {
        try {
            NumberFormat format = NumberFormat.getInstance();
            Number number = format.parse(text);
            return number.doubleValue();
        } catch (ParseException e) {
            return def;
        }
    }
}
