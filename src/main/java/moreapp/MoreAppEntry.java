package moreapp;

/**
 * One app in the more-apps list, with its market link.
 */
public class MoreAppEntry {
    /**
     * url is the entry's market link. The adapter shows only title and description.
     */
    public int id;
    public String title;
    public String description;
    public String url;

    public MoreAppEntry(int id, String title, String description, String url) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
