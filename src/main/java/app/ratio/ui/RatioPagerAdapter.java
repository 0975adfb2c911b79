/*
 * Supplies a single page to a fragment pager. Position 0 creates a new RatioFragment, keeps it in
 * fragments[0] and returns it; any other position returns null and gets the fallback title.
 */
package app.ratio.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class RatioPagerAdapter extends FragmentPagerAdapter {
    final int pageCount = 1;
    public Fragment[] fragments = new Fragment[pageCount];

    public RatioPagerAdapter(FragmentManager fm) {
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
                return "Ratio R1/R2";
            default:
                return "Component values";
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                fragments[0] = new RatioFragment();
                return fragments[0];
            default:
                break;
        }
        return null;
    }
}
