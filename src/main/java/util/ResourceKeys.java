package util;

public abstract class ResourceKeys {
    /**
     * Returns the key itself; the string it stands for is not decoded.
     */
    public static String lookupKey(String key) {
        return key;
    }
}
