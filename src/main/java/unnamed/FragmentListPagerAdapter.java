/*
 * Serves a ViewPager from a list of fragments and a parallel title list, both indexed by page
 * position. updateFragments takes the current fragments out through the FragmentManager and then
 * swaps in the new list. Ids taken from hashCode let the new fragments differ from the ones they
 * replace.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titleList){
        super(fm);
        this.fragments = list;
        this.titles = titleList;

        updateFragments(fm,list,titleList);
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
        // FragmentPagerAdapter tags a cached fragment by this id, so a new fragment at an old
        // position is not mistaken for the one it replaced. A null list or an out-of-range
        // position falls back to the position-based id.
        return (fragments != null && position < fragments.size()) ? fragments.get(position).hashCode() : super.getItemId(position);
    }

    public void updateFragments(FragmentManager fragmentManager,List<Fragment> fragments, List<String> titles) {
        this.titles = titles;
        if (null != this.fragments) {
            // remove the current fragments before switching to the new list
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // Applies the removal at once, before notifyDataSetChanged makes the pager ask for new
            // items.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
