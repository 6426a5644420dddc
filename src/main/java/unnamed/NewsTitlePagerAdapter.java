/*
 * Serves a ViewPager from a fixed list of fragments, each page titled by the name of the news
 * title entry at its position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.http.response.GetNewsTitleResponse;

import java.util.List;

public class NewsTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<GetNewsTitleResponse> newsTitles;

    public NewsTitlePagerAdapter(FragmentManager fm, List<Fragment> list, List<GetNewsTitleResponse> newsTitleList){
        super(fm);
        fragments = list;
        newsTitles = newsTitleList;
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
        // Reads the entry at the fragment's index, so a shorter title list throws once the pager
        // asks for a later page.
        return newsTitles.get(position).getName();
    }
}
