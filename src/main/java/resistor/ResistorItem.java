package resistor;

/**
 * Item type of RatioData's extras list.
 */
public class ResistorItem {
}
