/*
 * Fixed integer ids for the entries on the more-apps screen, kept in MoreAppEntry.id. The values
 * run from 1 to 27 with no gaps and no repeats, so the next new entry would take 28. Changing an
 * existing number changes which entry that id refers to anywhere it is compared, so existing
 * values should stay as they are.
 */
package moreapp;

/**
 * Ids of the entries listed on the more-apps screen.
 */
public abstract class EntryIds {
    public static final int linear_equation = 1;
    public static final int quadratic = 2;
    public static final int rpi_workshop = 3;
    public static final int arduino_workshop = 4;
    public static final int maker_projects = 5;
    public static final int c8051_tutorial = 6;
    public static final int c8051_studio = 7;
    public static final int avr_tutorial = 8;
    public static final int timer555 = 9;
    public static final int ee_calculator = 10;
    public static final int regulator = 11;
    public static final int rc_circuit = 12;
    public static final int lc_circuit = 13;
    public static final int easy_expense = 14;
    public static final int gps_logger = 15;
    public static final int nmea_tools = 16;
    public static final int gsensor_logger = 17;
    public static final int sports_tracker = 18;
    public static final int mybowling = 19;
    public static final int duckpin_bowling = 20;
    public static final int archery = 21;
    public static final int secure_delete = 22;
    public static final int number65536 = 23;
    public static final int octo_expense = 24;
    public static final int hkid_verifier = 25;
    public static final int cube_timer = 26;
    public static final int sd_refresh = 27;
}
