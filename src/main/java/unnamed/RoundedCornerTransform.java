/*
 * Glide transformation that stretches each image to 700 by 1000 pixels and draws it with rounded
 * corners. It draws into a bitmap from Glide's pool when one of the right size is available. The
 * radius is given in dp and converted to pixels once in the constructor. getId includes the
 * radius, so Glide caches results for different radii separately.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {

    private  float cornerRadius = 0;

    public RoundedCornerTransform(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    public RoundedCornerTransform(Context context, int cornerRadius) {
        super(context);

        // Example: 4 dp at density 2.0 becomes 8 pixels. The density comes from the system display
        // metrics, not from the context passed in.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int bitmapWidth = toTransform.getWidth();
        int bitmapHeight = toTransform.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 350 × 250 source is
        // scaled by 2 and 4 to reach 700 × 1000, and outWidth and outHeight play no part.
        matrix.postScale((float) 700 / bitmapWidth, (float) 1000 / bitmapHeight);
        return roundBitmap(pool, Bitmap.createBitmap(toTransform,0,0,bitmapWidth,bitmapHeight,matrix,true));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap == null) {

        } else {
            // The pool hands back a bitmap of exactly this size and config, or null, in which case
            // a new one is allocated.
            result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The rounded rectangle matches the bitmap size, so the shader fills it with the
            // bitmap's pixels and leaves the cut corners transparent.
            canvas.drawRoundRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius, paint);
        }

        return result;
    }

    @Override
    public String getId() {
        // Math.round gives radii within half a pixel of each other the same id; for example, 8.4
        // and 7.6 both map to 8.
        return this.getClass().getName() + Math.round(cornerRadius);
    }
}
