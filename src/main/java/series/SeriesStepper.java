package series;

import java.util.EnumMap;
import java.util.Map;

import app.util.RatioData;

/**
 * Steps through the standard IEC 60063 preferred values of a resistor series, from 1 Ω up to the
 * top of the 1 MΩ decade.
 */
public class SeriesStepper {
    /**
     * Two-digit mantissas in tenths: 47 stands for 4.7 in the 1 Ω decade.
     */
    static final int[] E6 = {10, 15, 22, 33, 47, 68};
    static final int[] E12 = {10, 12, 15, 18, 22, 27, 33, 39, 47, 56, 68, 82};
    static final int[] E24 = {10, 11, 12, 13, 15, 16, 18, 20, 22, 24, 27, 30,
            33, 36, 39, 43, 47, 51, 56, 62, 68, 75, 82, 91};
    /**
     * Three-digit mantissas in hundredths: 475 stands for 4.75 in the 1 Ω decade.
     */
    static final int[] E48 = {100, 105, 110, 115, 121, 127, 133, 140, 147, 154, 162, 169,
            178, 187, 196, 205, 215, 226, 237, 249, 261, 274, 287, 301,
            316, 332, 348, 365, 383, 402, 422, 442, 464, 487, 511, 536,
            562, 590, 619, 649, 681, 715, 750, 787, 825, 866, 909, 953};
    static final int[] E96 = {100, 102, 105, 107, 110, 113, 115, 118, 121, 124, 127, 130,
            133, 137, 140, 143, 147, 150, 154, 158, 162, 165, 169, 174,
            178, 182, 187, 191, 196, 200, 205, 210, 215, 221, 226, 232,
            237, 243, 249, 255, 261, 267, 274, 280, 287, 294, 301, 309,
            316, 324, 332, 340, 348, 357, 365, 374, 383, 392, 402, 412,
            422, 432, 442, 453, 464, 475, 487, 499, 511, 523, 536, 549,
            562, 576, 590, 604, 619, 634, 649, 665, 681, 698, 715, 732,
            750, 768, 787, 806, 825, 845, 866, 887, 909, 931, 953, 976};
    // 920 is the standard's value where the formula would give 919.
    static final int[] E192 = {100, 101, 102, 104, 105, 106, 107, 109, 110, 111, 113, 114,
            115, 117, 118, 120, 121, 123, 124, 126, 127, 129, 130, 132,
            133, 135, 137, 138, 140, 142, 143, 145, 147, 149, 150, 152,
            154, 156, 158, 160, 162, 164, 165, 167, 169, 172, 174, 176,
            178, 180, 182, 184, 187, 189, 191, 193, 196, 198, 200, 203,
            205, 208, 210, 213, 215, 218, 221, 223, 226, 229, 232, 234,
            237, 240, 243, 246, 249, 252, 255, 258, 261, 264, 267, 271,
            274, 277, 280, 284, 287, 291, 294, 298, 301, 305, 309, 312,
            316, 320, 324, 328, 332, 336, 340, 344, 348, 352, 357, 361,
            365, 370, 374, 379, 383, 388, 392, 397, 402, 407, 412, 417,
            422, 427, 432, 437, 442, 448, 453, 459, 464, 470, 475, 481,
            487, 493, 499, 505, 511, 517, 523, 530, 536, 542, 549, 556,
            562, 569, 576, 583, 590, 597, 604, 612, 619, 626, 634, 642,
            649, 657, 665, 673, 681, 690, 698, 706, 715, 723, 732, 741,
            750, 759, 768, 777, 787, 796, 806, 816, 825, 835, 845, 856,
            866, 876, 887, 898, 909, 920, 931, 942, 953, 965, 976, 988};

    /**
     * Each series has its table length times 7 values. E24 gives 168 values, from 1.0 up to 9.1e6.
     */
    static final int DECADES = 7; // 1 Ω .. 1 MΩ decades
    // A value read back from a field carries rounding (8.2 * 1e6 is 8199999.999999999): within
    // this share of a series value it counts as that value.
    static final double CLOSE = 1e-9;
    // Each table is built once: the searches look one up several times for every R1 they try.
    static final Map<RatioData.ResistorSeries, double[]> TABLES = new EnumMap<>(RatioData.ResistorSeries.class);

    /**
     * All values of the series in ascending order. Each is an exact integer divided once, so
     * 4700 is exactly 4700.0 and 4.7 is the same double as the literal 4.7.
     */
    double[] values(RatioData.ResistorSeries series) {
        // The cached array is shared, so callers must not write into it.
        double[] table = TABLES.get(series);
        if (table != null) return table;
        int[] mantissas;
        switch (series) {
            case e192: mantissas = E192; break;
            case e96: mantissas = E96; break;
            case e48: mantissas = E48; break;
            case e24: mantissas = E24; break;
            case e12: mantissas = E12; break;
            default: mantissas = E6; break;
        }
        // two-digit tables are tenths of a unit, three-digit tables hundredths
        double scale = mantissas[0] == 10 ? 10.0 : 100.0;
        double[] out = new double[mantissas.length * DECADES];
        // Held as a long so mantissa times decade stays a whole number, up to 988 * 1e6.
        long decade = 1;
        for (int d = 0; d < DECADES; d++) {
            for (int i = 0; i < mantissas.length; i++) {
                // Decade d fills slots d * length to d * length + length - 1, so the table stays
                // ascending. For example, E12 at decade 100 gives 47 * 100 / 10 = 470.0.
                out[d * mantissas.length + i] = (mantissas[i] * decade) / scale;
            }
            decade *= 10;
        }
        TABLES.put(series, out);
        return out;
    }

    /**
     * Largest series value at or below v; the bottom value when v is below it.
     */
    public double previous(RatioData.ResistorSeries series, double v) {
        double[] table = values(series);
        // Exact comparison with no CLOSE margin. In E12, previous(5.0) and previous(4.7) both give
        // 4.7.
        double result = table[0];
        for (double x : table) {
            if (x <= v) result = x;
        }
        return result;
    }

    /**
     * Smallest series value above v; v itself when v is at or above the top value.
     */
    public double next(RatioData.ResistorSeries series, double v) {
        for (double x : values(series)) {
            // A v a rounding hair below a series value counts as that value. In E24,
            // next(8199999.999999999) gives 9.1e6, not 8.2e6.
            if (x > v + v * CLOSE) return x;
        }
        // At or past the top value, v comes back unchanged, so repeated stepping stops there.
        return v;
    }

    /**
     * Largest series value below v; the bottom value when v is at or below it.
     */
    public double stepDown(RatioData.ResistorSeries series, double v) {
        double[] table = values(series);
        double result = table[0];
        for (double x : table) {
            // The margin below v treats a value just under a series value as that value. In E24,
            // stepDown(8199999.999999999) gives 7.5e6.
            if (x < v - v * CLOSE) result = x;
        }
        return result;
    }
}
