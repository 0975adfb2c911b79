package moreapp;

/**
 * A flat list position as section and entry; entryIndex is -1 for the section's header row.
 */
public class SectionPosition {
    /**
     * Index into the sections list that was passed to findPosition.
     */
    public int sectionIndex;
    public int entryIndex;

    public SectionPosition(int sectionIndex, int entryIndex) {
        this.sectionIndex = sectionIndex;
        this.entryIndex = entryIndex;
    }
}
