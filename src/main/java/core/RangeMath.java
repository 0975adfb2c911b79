/*
 * Modular helpers for stepping integer sequences; floorMod always returns a remainder in [0, b)
 * for positive b.
 */
package core;

public abstract class RangeMath {
    private static final int modDistance(int a, int b, int m) {
        return floorMod(floorMod(a, m) - floorMod(b, m), m);
    }

    // Last element reached when stepping from value towards start by increment
    public static final int wrapValue(int value, int start, int increment) {
        if (increment > 0) {
            if (value < start) {
                // For example, value 5, start 10, increment 3: residues 1 and 2 give a distance of
                // 2, so the result is 8, the last of 5, 8, 11 not past 10.
                return start - modDistance(start, value, increment);
            }
        } else {
            if (increment >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            if (value > start) {
                return start + modDistance(value, start, -increment);
            }
        }

        return start;
    }

    private static final int floorMod(int a, int b) {
        int mod = a % b;
        return (mod >= 0) ? mod : mod + b;
    }
}
