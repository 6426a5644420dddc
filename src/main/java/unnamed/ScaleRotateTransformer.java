/*
 * Page transformer that shrinks pages toward 0.85 and turns them around the vertical axis by 20
 * degrees per page of offset. Pages on the left turn one way and pages on the right turn the
 * other. Pages more than one page to the left are left untouched.
 */
package unnamed;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 生成该类实例，放入pagerView的setPageTransformer方法里面
 */

public class ScaleRotateTransformer implements ViewPager.PageTransformer {
    private Camera camera = new Camera();

    private static final float MIN_SCALE = 0.85f;
    private static final float HALF = 0.5f;
    private static final float MAX_ROTATION = 30.0f;

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float hMargin = pageWidth / 2;
        float vMargin = pageHeight / 2;

        // Example: position 0.5 gives scale max(0.85, 0.5) = 0.85 and a rotation of 10 degrees.
        // Scale rises above 0.85 only while the absolute position is under 0.15.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotate = 20.0f * Math.abs(position);

        if (position < -1) { // [-Infinity,-1)
        } else if (position < 0) { // [-1,0)
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {// [0,1)
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotate);
        } else if (position >= 1) {// [1,+Infinity]
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotate);
        }
    }

}
