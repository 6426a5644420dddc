/*
 * Serves a ViewPager from a fixed list of fragments, titling each page with the name of the tab
 * entry at the same position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.http.response.GetNewsTabTitleResponse;

import java.util.List;

public class NewsTabTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<GetNewsTabTitleResponse> newsTabTitles;

    public NewsTabTitlePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<GetNewsTabTitleResponse> newsTabTitleList){
        super(fm);
        this.fragments = fragmentList;
        this.newsTabTitles = newsTabTitleList;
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
        // Title entries are matched to fragments by index, so the title list must be at least as
        // long as the fragment list.
        return newsTabTitles.get(position).getName();
    }
}
