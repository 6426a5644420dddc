/*
 * Adapts Glide to the image picker's ImageLoader interface, loading images from local file paths.
 * Preview display and cache clearing do nothing.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.chinamobile.qt.R;

public class FileImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity context, String url, ImageView imageView, int widthPixels, int heightPixels) {
        // The url argument is treated as a file-system path and turned into a file URI, and the
        // width and height hints are ignored. A failed load shows the default drawable, and
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
        Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .error(R.mipmap.rq_defaultraw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity ctx, String path, ImageView imageView, int widthPixels, int heightPixels) {
    }

    @Override
    public void clearMemoryCache() {

    }
}
