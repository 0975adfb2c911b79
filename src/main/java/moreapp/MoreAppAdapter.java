/*
 * Flattens a list of MoreAppSection objects into one ListView: each section is a header row
 * followed by its entries, so a section with n entries takes n+1 positions. Positions map back
 * through MoreAppSection.findPosition, where entryIndex -1 marks the header. Two view types keep
 * header rows (one-line layout) and entry rows (two-line title and description) from being
 * recycled into each other, and only entry rows are enabled.
 */
package moreapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Section headers and their entries in one list; headers are not tappable.
 */
public class MoreAppAdapter extends BaseAdapter {
    static final int TYPE_HEADER = 0;
    static final int TYPE_ENTRY = 1;

    private final LayoutInflater inflater;
    private final ArrayList<MoreAppSection> sections;

    public MoreAppAdapter(Activity activity, ArrayList<MoreAppSection> sections) {
        inflater = LayoutInflater.from(activity);
        this.sections = sections;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (MoreAppSection s : sections) {
            // Example: sections with 2 and 3 entries give (1+2)+(1+3) = 7 rows.
            count += 1 + s.getEntries().size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With sections of 2 and 3 entries, position 3 maps to section 1 with entryIndex -1, its
        // header, and position 4 to that section's first entry. A position at or beyond getCount()
        // makes findPosition return null.
        SectionPosition p = MoreAppSection.findPosition(sections, position);
        MoreAppSection section = sections.get(p.sectionIndex);
        if (p.entryIndex < 0) return section;
        return section.getEntries().get(p.entryIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The values getItemViewType returns must lie in 0..1 for this count, which TYPE_HEADER
        // and TYPE_ENTRY do.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return MoreAppSection.findPosition(sections, position).entryIndex < 0 ? TYPE_HEADER : TYPE_ENTRY;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row, so header rows do not
        // respond to taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // Because the two kinds have separate view types, any recycled convertView reaching a
        // branch already has that branch's layout.
        if (item instanceof MoreAppSection) {
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(((MoreAppSection) item).getTitle());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            MoreAppEntry entry = (MoreAppEntry) item;
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(entry.title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(entry.description);
        }
        return convertView;
    }
}
