package moreapp;

import java.util.ArrayList;

/**
 * A titled group of entries. In the flat list each section is its header row followed by its
 * entries.
 */
public class MoreAppSection {
    private final String title;
    /**
     * Starts empty, so a new section is just its header row.
     */
    private ArrayList<MoreAppEntry> entries = new ArrayList<MoreAppEntry>();

    public MoreAppSection(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<MoreAppEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<MoreAppEntry> entries) {
        // Keeps the given list itself, so later changes to it show up in the flat list.
        this.entries = entries;
    }

    /**
     * Maps a flat list position to its section and entry; null past the end.
     */
    public static SectionPosition findPosition(ArrayList<MoreAppSection> sections, int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getEntries().size();
            // Section i covers rows start to start+size: the header at start, then its entries.
            // With sizes 2 and 3, position 4 gives section 1, entry 0.
            if (position <= start + size) {
                return new SectionPosition(i, position - start - 1);
            }
            start += 1 + size;
        }
        return null;
    }
}
