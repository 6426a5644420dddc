/*
 * Serves a list of fragments as ViewPager pages, with each page title taken from the channel at
 * the same position. updateFragments removes the current fragments from the FragmentManager and
 * runs that removal at once before installing the new lists. getItemId keys each page by its
 * fragment's hashCode, so a replaced fragment gets a new id.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.http.response.CoursesResponse;

import java.util.List;

//课程界面ViewPager多个Fragment的Adapter
public class CoursePagerAdapter extends FragmentPagerAdapter {
   private List<Fragment> fragments;//ViewPage中的页面
   private List<CoursesResponse.ContentBean> channels;//ViewPager中的标题

    public CoursePagerAdapter(FragmentManager fm,List<Fragment> fragments,List<CoursesResponse.ContentBean> channels) {
        super(fm);
        this.fragments=fragments;
        this.channels=channels;
        updateFragments(fm, fragments, channels);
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
        // channels needs at least as many entries as fragments, or this throws for the trailing
        // pages.
        return channels.get(position).getChannelName();
    }

    /**
     * 以fragment的hashCode作为id
     */
    @Override
    public long getItemId(int position) {
        super.getItemId(position);
        if (fragments != null && position < fragments.size())
            return fragments.get(position).hashCode();
        return super.getItemId(position);
    }

    public void updateFragments(FragmentManager fm, List<Fragment> fragments, List<CoursesResponse.ContentBean> channels) {
        this.channels = channels;
        //先清空fragment队列
        if (this.fragments!= null) {
            FragmentTransaction trans = fm.beginTransaction();
            for (Fragment fragment : this.fragments) {
                trans.remove(fragment);
            }
            trans.commitAllowingStateLoss();
            // Runs the removal now, so it is complete before notifyDataSetChanged makes the pager
            // ask for pages again.
            fm.executePendingTransactions();
        }
        //将新的fragment同步到集合中
        this.fragments = fragments;
        //刷新
        notifyDataSetChanged();

    }
}
