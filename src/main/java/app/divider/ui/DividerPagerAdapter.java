/*
 * Supplies a fragment pager with three fixed pages (circuit, voltage divider and component
 * values), each titled by its position. getItem builds a fresh fragment on every call and records
 * it in pages at its position, so pages holds whichever instance was made last for each slot.
 */
package app.divider.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DividerPagerAdapter extends FragmentPagerAdapter {
    final int pageCount = 3;
    public Fragment[] pages = new Fragment[pageCount];
    public DividerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return"Circuit";
            case 1:
                return"Voltage divider";
            case 2:
                return"Component values";
        }
        // Positions outside 0–2 fall back to the last page's title, while getItem returns null for
        // them.
        return "Component values";

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                pages[0] =new CircuitFragment();
                return pages[0];
            case 1:
                pages[1] =new VoltageDividerFragment();
                return pages[1];
            case 2:
                pages[2] =new ComponentValuesFragment();
                return pages[2];
        }
        return null;
    }
}
