/*
 * Declares a lookup that resolves a key to an element, and each element is itself a registry.
 */
package app.registry;

public interface Registry {
    Element resolve(Key key);

    public static interface Key {
    }

    public static interface Element extends Registry {
    }
}
