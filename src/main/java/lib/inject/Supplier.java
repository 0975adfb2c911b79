package lib.inject;

import provider.Provider;

/**
 * Marker type adding nothing to Provider.
 */
public interface Supplier extends Provider {
}
