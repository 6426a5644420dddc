/*
 * Turns a page's ViewPager position into a weight f that is 1 at the centre and 0 one page away.
 * That weight blends scale between 0.6 and 1.0 and, when enabled, alpha between 0.5 and 1.0.
 * setEffects chooses which effects later calls apply; by default only scale is on.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeScaleTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.6f;

    public static final float MAX_ALPHA = 1.0f;
    public static final float MIN_ALPHA = 0.5f;
    private boolean alphaEnabled = false;
    private boolean scaleEnabled = true;

    @Override
    public void transformPage(View page, float position) {

        /*
        第二页打开时,它的position由+1的方向趋近于0
        第三页打开时,它的position由-1的方向趋近于0
         */
        if(position < -1){
            // Clamping keeps f within [0, 1], so pages more than one page away get the minimum
            // scale instead of a negative factor.
            position = -1;
        } else if(position > 1){
            position = 1;
        }

        /*
        f=-1,+1 -> 0
        f=0     -> 1
         */
        float f;
        if(position < 0) {
            f = 1 + position;
        } else {
            f = 1 - position;
        }

        if (scaleEnabled) {
            if (position < 0) {
                // Example: position -0.25 gives f = 0.75 and scale 0.75 × 0.4 + 0.6 = 0.9. The
                // other sign branch computes the same value.
                float scale = f * (MAX_SCALE - MIN_SCALE) / 1 + MIN_SCALE;
                page.setScaleX(scale);
                page.setScaleY(scale);

            } else {
                float scale = f * (MAX_SCALE - MIN_SCALE) / 1 + MIN_SCALE;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
        if (alphaEnabled){
            if (position < 0) {
                page.setAlpha(f * (MAX_ALPHA - MIN_ALPHA) + MIN_ALPHA);
            } else {
                page.setAlpha(f * (MAX_ALPHA - MIN_ALPHA) + MIN_ALPHA);
            }
        }

    }


    /**
     * Affects only later transformPage calls. Nothing here resets a scale or alpha already applied
     * when an effect is switched off.
     */
    public void setEffects(boolean alpha, boolean scale) {
        alphaEnabled = alpha;
        scaleEnabled = scale;
    }

}
