package app.core.settings;

import app.util.RatioData;

/**
 * Series chosen on the settings screen. The resistor series is RatioData's tolerance series, the
 * one the calculators use.
 */
public class SeriesSettings {
    public enum ESeries {
        e96, e24, e12, e6
    }

    private static final SeriesSettings INSTANCE = new SeriesSettings();
    /**
     * The capacitor series is kept only in memory. It starts at e12 and is lost with the process.
     */
    private ESeries capSeries = ESeries.e12;

    private SeriesSettings() {
    }

    public static SeriesSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Null when RatioData holds no series or one this enum lacks.
     */
    public ESeries getResSeries() {
        RatioData.ResistorSeries current = RatioData.getInstance().getToleranceSeries();
        for (ESeries s : ESeries.values()) {
            if (current != null && s.name().equals(current.name())) return s;
        }
        return null;
    }

    public void setResSeries(ESeries series) {
        // This enum's order differs from RatioData's (e24 is ordinal 1 here), so the name maps
        // between them. valueOf throws on a name ResistorSeries lacks.
        RatioData.getInstance().setToleranceSeries(RatioData.ResistorSeries.valueOf(series.name()).ordinal());
    }

    public ESeries getCapSeries() {
        return capSeries;
    }

    public void setCapSeries(ESeries series) {
        capSeries = series;
    }
}
