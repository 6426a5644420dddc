/*
 * Serves a ViewPager from a fixed list of fragments and a parallel title list, both read by page
 * position, so there must be at least as many titles as fragments.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titleList){
        super(fm);
        this.fragments = list;
        this.titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        super.getItemId(position);
        // Uses each fragment's hashCode as the id that FragmentPagerAdapter tags it by. A null
        // list or an out-of-range position falls back to the position.
        return (fragments != null && position < fragments.size()) ? fragments.get(position).hashCode(): super.getItemId(position);
    }
}
