package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class FileImageLoader implements ImageLoader2 {

    @Override
    public void displayImage(Activity context, String url, ImageView imageView, int widthPixels, int heightPixels) {
        jj.a(context)
                .a(Uri.fromFile(new File(url)))
                .j(R.mipmap.rq_defaultraw)
                .a(kt.ALL)
                .a(imageView);
    }

    @Override
    public void displayImagePreview(Activity ctx, String path, ImageView imageView, int widthPixels, int heightPixels) {
    }

    @Override
    public void clearMemoryCache() {

    }
}
