/*
 * Feeds a ViewPager an endless row of banner pictures. getCount reports Integer.MAX_VALUE pages
 * whenever there is at least one address. instantiateItem maps any page index back onto the
 * address list by modulo, builds a fresh ImageView for that page and lets Glide fill it.
 * destroyItem removes exactly the view that instantiateItem returned, which is the object
 * isViewFromObject compares against. Page clicks all share one path to the listener, which gets
 * the pager's current index.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.R;

import java.util.ArrayList;

/**
 * Pages of the home banner (CycleViewPager): one picture per page, loaded from its address. The
 * pages never end: page i shows picture i modulo the number of pictures. Tapping a page reports
 * the pager's current index to the listener, which picks the page's link (from the links the
 * banner holds) itself.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> imageUrls;
    private final ViewPager viewPager;
    private final OnPageClickListener listener;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> links,
                             ViewPager viewPager, OnPageClickListener listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.viewPager = viewPager;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from ever taking a
        // modulo by zero.
        return imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // E.g. with 3 addresses, page 7 shows address 7 % 3 = 1; the default banner shows while
        // loading and stays if the load fails.
        Glide.with(context)
                .load(imageUrls.get(position % imageUrls.size()))
                .placeholder(R.drawable.default_banner)
                .error(R.drawable.default_banner)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The pager's current item, not this page's position, is reported; both are
                    // raw endless indexes, so the listener reduces it by the picture count itself.
                    listener.onPageClick(viewPager.getCurrentItem());
                }
            }
        });
        // The page must be added to the container here; returning the same view makes it the
        // object later handed to destroyItem.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
