package billing.purchase;

import java.util.ArrayList;

public abstract class ListFactory {
    /**
     * Returns a new, empty, untyped list on every call.
     */
    public static ArrayList createList() {
        return new ArrayList();
    }
}
