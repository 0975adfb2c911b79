/*
 * Feeds a list of AboutItem objects to a ListView, one row per item showing only its title in the
 * platform's one-line list layout. The adapter holds the caller's list itself, and each row's id
 * is simply its position.
 */
package aboutlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the title of each About item, one a row.
 */
public class AboutAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<AboutItem> items;

    public AboutAdapter(Context context, Activity activity, ArrayList<AboutItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the list offers no recycled row; a recycled row already has this
        // layout and only needs new text, which keeps scrolling from inflating a view per row.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).title);
        return convertView;
    }
}
