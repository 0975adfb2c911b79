/*
 * Holds one shared, eagerly created instance with the chosen resistor series for R1, R2 and
 * tolerance, plus the lists of results and extras. The series setters take a list index and ignore
 * any value out of range. The indexed getters return null instead of throwing.
 */
package app.util;

import java.util.ArrayList;

import ratio.RatioResult;
import resistor.ResistorItem;

public class RatioData {
    public enum ResistorSeries {
        /**
         * The constants run from e192 down to e6; each setter maps index 0 to e192 and so on up to
         * index 5 for e6, in this same order.
         */
        e192, e96, e48, e24, e12, e6
    }

    private static RatioData INSTANCE = new RatioData();
    String label = "";

    /**
     * Null until the matching setter is called with an index from 0 to 5.
     */
    private ResistorSeries r1Series;
    private ResistorSeries r2Series;
    private ResistorSeries toleranceSeries;
    /**
     * This is a public raw list, so entries added to it directly skip addResult's type, while
     * getResult casts every entry to RatioResult.
     */
    public ArrayList results = new ArrayList<>();
    ArrayList extras = new ArrayList<>();

    private RatioData() {
        // Prevent instantiation
    }

    public static RatioData getInstance() {
        return INSTANCE;
    }


    /*============================== getter setter ============================*/

    public ResistorSeries getR1Series() {
        return r1Series;
    }

    public ResistorSeries getR2Series() {
        return r2Series;
    }

    public ResistorSeries getToleranceSeries() {
        return toleranceSeries;
    }

    public void setR1Series(int idx) {
        // An index outside 0..5 returns before the switch and keeps the previous series; for
        // example, setR1Series(6) changes nothing.
        if (!(idx >= 0 && idx < 6))
            return;
        switch (idx) {
            case 0: r1Series = ResistorSeries.e192; break;
            case 1: r1Series = ResistorSeries.e96; break;
            case 2: r1Series = ResistorSeries.e48; break;
            case 3: r1Series = ResistorSeries.e24; break;
            case 4: r1Series = ResistorSeries.e12; break;
            case 5: r1Series = ResistorSeries.e6; break;
        }
    }

    public void setR2Series(int idx) {
        if (!(idx >= 0 && idx < 6))
            return;
        switch (idx) {
            case 0: r2Series = ResistorSeries.e192; break;
            case 1: r2Series = ResistorSeries.e96; break;
            case 2: r2Series = ResistorSeries.e48; break;
            case 3: r2Series = ResistorSeries.e24; break;
            case 4: r2Series = ResistorSeries.e12; break;
            case 5: r2Series = ResistorSeries.e6; break;
        }
    }

    public void setToleranceSeries(int idx) {
        if (!(idx >= 0 && idx < 6))
            return;
        switch (idx) {
            case 0: toleranceSeries = ResistorSeries.e192; break;
            case 1: toleranceSeries = ResistorSeries.e96; break;
            case 2: toleranceSeries = ResistorSeries.e48; break;
            case 3: toleranceSeries = ResistorSeries.e24; break;
            case 4: toleranceSeries = ResistorSeries.e12; break;
            case 5: toleranceSeries = ResistorSeries.e6; break;
        }
    }

    public void addResult(RatioResult r) {
        results.add(r);
    }

    public void clearResults() {
        results.clear();
    }

    public int getResultCount() {
        return results.size();
    }

    public RatioResult getResult(int index) {
        int n = results.size();
        // Both -1 and an index equal to the count return null, so callers must check the result
        // before using it.
        if (!(index >= 0 && index < n))
            return null;
        return (RatioResult) results.get(index);
    }

    public ResistorItem getExtra(int index) {
        int len = extras.size();
        if (index >= 0 && index < len)
            return (ResistorItem) extras.get(index);
        return null;
    }

    public int getVersion() {
        // Always returns 1; no field affects it.
        return 1;
    }
}
