/*
 * Holds one entry of a file listing: a path, a modification time, a byte size and either a kB text
 * or a child count. setFile or setDirectory fills these fields and sets isDirectory. formatSize
 * and formatModified render the numbers for display. The nested raw Comparators order entries by
 * size, name, extension or modification time, ascending or descending, and every one of them
 * places directories ahead of files. The Desc variants reverse only the order inside each group.
 * Each compare casts both arguments to FileItem, so the sorted list must contain only FileItem
 * objects.
 */
package com.norritec.fm;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Locale;

public class FileItem {
    public String path;
    public long modified;   //detail: Last modified time
    public long size;  // detail: filesize
    public String sizeText; //list: filesize in kb
    public boolean isDirectory;
    /**
     * Written only by setDirectory; setFile leaves it untouched, so a reused object keeps its
     * earlier count.
     */
    public long childCount;


    /**
     * Picks the largest unit the size reaches and divides in floating point, so 1536 gives "1.5
     * kB" and 1023 gives "1023 B". The default locale decides the decimal separator.
     */
    public String formatSize() {
        if (size >= 1024*1024*1024) {
            return String.format(Locale.getDefault(), "%.1f GB", size / (double) (1024*1024*1024));
        } else if (size >= 1024*1024) {
            return String.format(Locale.getDefault(), "%.1f MB", size / (double) (1024*1024));
        } else if (size >= 1024) {
            return String.format(Locale.getDefault(), "%.1f kB", size / (double) (1024));
        } else {
            return String.format(Locale.getDefault(), "%d B", size);
        }
    }

    public void setFile(String fname, long modified, long size) {
        path = fname;
        this.modified = modified;
        this.size = size;
        // Always in kB, unlike formatSize, so 512 bytes becomes "0.5 kB".
        sizeText = String.format(Locale.getDefault(), "%.1f kB", size / 1024.0);
        isDirectory = false;
    }

    public void setDirectory(String foldername, long modified, long child_count) {
        path = foldername;
        this.modified = modified;
        // Directories get size 0, so the size comparators treat any two directories as equal.
        this.size = 0;
        sizeText = "";
        childCount = child_count;
        isDirectory = true;
    }

    /**
     * A long passed to DateFormat.format is read as milliseconds since the epoch and shown in the
     * default locale and time zone.
     */
    public String formatModified() {
        DateFormat df = DateFormat.getDateTimeInstance();
        return df.format(modified);
    }

    /**
     * Ascending by size, smallest file first.
     */
    public static class SizeComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            // Only entries of the same kind are compared on the key itself.
            if (item1.isDirectory == item2.isDirectory) {
                if (item1.size > item2.size) return 1;
                else {
                    if (item1.size == item2.size) return 0;
                    else return -1;
                }
            } else {
                // Mixed kinds: the directory sorts first whichever argument it is, and the Desc
                // comparators keep this rule.
                if (item1.isDirectory) return -1;
                else return 1;
            }

        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }

    /**
     * Largest file first.
     */
    public static class SizeDescComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                if (item1.size > item2.size) return -1;
                else {
                    if (item1.size == item2.size) return 0;
                    else return 1;
                }
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }

        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }

    public static class NameComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                // Compares the whole path without regard to case, so entries that share a folder
                // prefix sort by their remaining characters.
                return item1.path.compareToIgnoreCase(item2.path);
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }


    public static class ExtensionComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                // lastIndexOf returns -1 when there is no dot, so the whole path becomes the key.
                // "a.tar.gz" gives "gz", and "dir.v2/readme" gives "v2/readme".
                String extension1 = item1.path.substring(item1.path.lastIndexOf(".") + 1);
                String extension2 = item2.path.substring(item2.path.lastIndexOf(".") + 1);
                return extension1.compareToIgnoreCase(extension2);
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }


    /**
     * Oldest modification time first.
     */
    public static class DateComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                if (item1.modified > item2.modified) return 1;
                else {
                    if (item1.modified == item2.modified) return 0;
                    else return -1;
                }
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }


    /**
     * Newest modification time first.
     */
    public static class DateDescComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                if (item1.modified > item2.modified) return -1;
                else {
                    if (item1.modified == item2.modified) return 0;
                    else return 1;
                }
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }


    public static class NameDescComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                // Negates the case-insensitive comparison, so within each group names run from Z
                // to A.
                return -item1.path.compareToIgnoreCase(item2.path);
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }


    public static class ExtensionDescComparator implements Comparator {
        public int compareItems(FileItem item1, FileItem item2) {
            if (item1.isDirectory == item2.isDirectory) {
                String extension1 = item1.path.substring(item1.path.lastIndexOf(".") + 1);
                String extension2 = item2.path.substring(item2.path.lastIndexOf(".") + 1);
                return -extension1.compareToIgnoreCase(extension2);
            } else {
                if (item1.isDirectory) return -1;
                else return 1;
            }
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareItems((FileItem) firstObject, (FileItem) secondObject);
        }
    }
}
