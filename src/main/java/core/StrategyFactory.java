/*
 * Returns a new DefaultStrategy, typed as Strategy, on every createStrategy call.
 */
package core;

import strategy.DefaultStrategy;
import strategy.Strategy;

public class StrategyFactory {
    public Strategy createStrategy() {
        return new DefaultStrategy();
    }
}
