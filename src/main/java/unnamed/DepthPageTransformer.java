/*
 * Styles each ViewPager page by its offset from the centre. Pages within one page width stay
 * opaque, shrink toward 0.9 and are shifted back toward the centre. Pages further away are hidden
 * and held at 0.9 scale. ViewPager calls transformPage for every attached page as the user
 * scrolls.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float HALF = 0.5f;
    /**
     * Equal to MIN_SCALE, so a page entering from either edge starts at the same size it had when
     * it left, and nothing jumps at the boundary.
     */
    private static float EDGE_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [—infinity, -1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
            view.setScaleX(EDGE_SCALE);
            view.setScaleY(EDGE_SCALE);
        } else if (position <= 1) { // [-1,1]

            // Example: position 0.05 gives max(0.9, 0.95) = 0.95. Any position with an absolute
            // value of 0.1 or more is held at 0.9, so the shrink happens only over the first tenth
            // of a swipe.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            //scale从max逐渐变小到MIN_SCALE
            float vertMargin = pageHeight * (1 - scale) / 2;
            //缩小导致的页面距离上下的边距
            float horzMargin = pageWidth * (1 - scale) / 2;
            //缩小导致的页面距离左右的边距

            //position在[-1,0]之间递减
            if (position < 0) {
                //水平方向上从右向左移动,不能从边距 - 边距过渡,而是从(边距-上下边距) - 边距过渡,所以把上下边距减一半
                view.setTranslationX(horzMargin - vertMargin / 2);
                //position在[0,1]之间递增
            } else {
                // A page on the right is pulled left by the same amount that a page on the left is
                // pushed right, so both move toward the centre symmetrically.
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setAlpha(1);
            view.setScaleX(scale);
            view.setScaleY(scale);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.

            view.setAlpha(0);
            view.setScaleX(EDGE_SCALE);
            view.setScaleY(EDGE_SCALE);
        }
    }
}
