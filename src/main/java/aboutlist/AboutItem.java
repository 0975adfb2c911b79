/*
 * Holds one About row's id, title, asset name and icon; AboutAdapter displays only the title.
 */
package aboutlist;

import android.graphics.drawable.Drawable;

/**
 * One row of the About list.
 */
public class AboutItem {
    public int id;
    public String title;
    public String asset;
    public Drawable icon;

    public AboutItem(int id, String title, String asset, Drawable icon) {
        this.id = id;
        this.title = title;
        this.asset = asset;
        this.icon = icon;
    }
}
