/*
 * Single callback that ImagePagerAdapter calls from every page's click handler.
 */
package unnamed;

/**
 * Told which banner page was tapped; the position is the pager's raw (endless) index.
 */
public interface OnPageClickListener {

    void onPageClick(int position);
}
