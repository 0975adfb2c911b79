/*
 * Adds nothing to Provider, so any Supplier serves as a Provider.
 */
package lib.inject;

import javax.inject.Provider;

public interface Supplier extends Provider {
}
