/*
 * Holds one int constant, themeId, for other classes to read.
 */
package res.theme;

public abstract class StyleIds {
    public static final int themeId = 2131886160;
}
