/*
 * Returns a new, empty raw ArrayList on every call, so no two callers share a list.
 */
package billing.purchase;

import java.util.ArrayList;

public abstract class ListFactory {
    public static ArrayList createList() {
        ArrayList purchased_list;
        purchased_list = new ArrayList();
        return purchased_list;
    }
}
