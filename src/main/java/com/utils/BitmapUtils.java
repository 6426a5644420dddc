/*
 * Renders web views and a signature layer into bitmaps, frames a page capture between header and
 * footer images, and saves bitmaps as PNG files. getInstance creates the singleton and the static
 * LruCache together, so the meeting-keyed capture can rely on the cache once an instance exists.
 * That capture is drawn once, framed by combine2Bitmap, cached under the meeting id and served
 * from the cache afterwards. The static toConformBitmap and saveBitmapToFile need no instance.
 */
package com.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.RelativeLayout;

import com.chinamobile.qt.R;
import com.chinamobile.qt.myapplication.MyApplication;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.Logger;
import unnamed.ToastUtil;

public class BitmapUtils {

    private static final String FRONT_MEETING_IMAGE = "front_image";
    private static final String BACK_MEETING_IMAGE = "back_image";
    private static final int FLOAT_TOP = 20;
    private static BitmapUtils instance ;
    private static LruCache<String,Bitmap> bitmapLruCache;

    /**
     * Cache budget in kilobytes, matching sizeOf: an eighth of the runtime's total heap when the
     * class loads, e.g. 64 MiB gives 67108864 / 1024 / 8 = 8192 KB.
     */
    private static int MAX_CACHE = (int) (Runtime.getRuntime().totalMemory() / 1024 / 8);
    private BitmapUtils() {

    }

    public synchronized static  BitmapUtils getInstance() {
        if (instance == null){
            instance = new BitmapUtils();
            // Entries are weighed in kilobytes and evicted least recently used once their sum
            // passes MAX_CACHE.
            bitmapLruCache = new LruCache<String,Bitmap>(MAX_CACHE) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
        }
        return instance;
    }

    /**
     * 截长图
     * @param context context
     * @param webView webView
     * @return 长图Bitmap
     */
    public Bitmap captureWebView(Context context,WebView webView){
        Bitmap  webViewBitmap=null;
        if (webView==null){
            return null;
        }else {
            Context viewContext = null ;
            if (context != null) {
                viewContext = context;
            } else {
                viewContext = webView.getContext();
            }
            // Sized to the page's whole content rather than the viewport so the snapshot can paint
            // the full scrollable page; a zero width or height makes createBitmap throw.
            webViewBitmap = Bitmap.createBitmap(webView.getContentWidth(),
                    webView.getContentHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas  webviewCanvas = new Canvas(webViewBitmap);
            webView.getX5WebViewExtension().snapshotWholePage(webviewCanvas,false,false);
        }
        return webViewBitmap;
    }


    /**
     * 截长图
     */
    public Bitmap captureWebView(WebView webView,String meeting_id) {
        Bitmap bitmap;
        // A hit returns the stored bitmap itself, so all callers for one meeting share one
        // instance.
        if (bitmapLruCache.get(meeting_id) != null){
            bitmap =  bitmapLruCache.get(meeting_id);
        }else {
            Picture snapShot = webView.capturePicture();

            int width = snapShot.getWidth();
            int height = snapShot.getHeight();
            // An empty picture gives null and caches nothing, so a later call for the same id
            // tries again.
            if (width>0 && height>0){
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                snapShot.draw(canvas);
                bitmap = combine2Bitmap(bitmap,meeting_id);
            }else {
                bitmap = null ;
            }
        }
        return bitmap;
    }


    /**
     * 合并截长图两部分
     * @param webPageBitmap webView Bitmap
     * @param meeting_id meeting_id
     * @return 一张长图
     */
    private Bitmap combine2Bitmap(Bitmap webPageBitmap,String meeting_id) {
        Bitmap bitmap = null ;
        try {
            Bitmap head = ((BitmapDrawable)MyApplication.instance.getResources().getDrawable(R.drawable.meeting_share_head)).getBitmap();
            Bitmap bottom = ((BitmapDrawable)MyApplication.instance.getResources().getDrawable(R.drawable.meeting_share_bottom)).getBitmap();

            int width = webPageBitmap.getWidth() ;
            // Example: a 3000-row page, 300-row header and 200-row footer give 3000 + 300 + 200 -
            // 20 = 3480 rows; width follows the page alone, so wider decorations are clipped at
            // the right.
            int height = webPageBitmap.getHeight() + head.getHeight() + bottom.getHeight() - FLOAT_TOP ;

            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // In that example the page starts at row 280 and ends at 3280, where the footer
            // begins; the header, drawn after it, covers the page's top 20 rows.
            c.drawBitmap(webPageBitmap,0, head.getHeight() - FLOAT_TOP,null);
            c.drawBitmap(head,0, 0,null);
            c.drawBitmap(bottom,0, height- bottom.getHeight(),null);

            // Only a fully drawn bitmap is cached; any exception yields null and leaves no entry.
            bitmapLruCache.put(meeting_id,bitmap);

        } catch (Exception e) {
            Log.e("ERR",e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }



    /**
     * Flattens the handwriting layer over a front image on a display-sized bitmap; a null
     * frontBitmap returns null.
     */
    public static Bitmap toConformBitmap(Bitmap frontBitmap, Bitmap backBitmap,
                                         RelativeLayout rlSignWrite,
                                         ActionBar supportActionBar,
                                         Activity activity) {
        Bitmap bitmap = null ;
        if (frontBitmap != null) {

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            int actionBarHeight = supportActionBar.getHeight();
            int parentW = rlSignWrite.getWidth();
            int parentH = rlSignWrite.getHeight();

            int cw = frontBitmap.getWidth();
            int ch = frontBitmap.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Centres the front image in the signing layout, e.g. 600 wide in 1000 starts at x =
            // 200; the back layer is painted after it at the origin and covers it where opaque.
            canvas.drawBitmap(frontBitmap, (parentW - cw) / 2, (parentH - ch) / 2, null);
            canvas.drawBitmap(backBitmap, 0, 0, null);
            canvas.save();
            canvas.restore();
        }
        return bitmap;
    }

    public static void saveBitmapToFile(Bitmap bitmap,String dirPath, String fileName) {

        if (bitmap == null) {
            ToastUtil.getInstance().show("存储对象不存在");
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File file = null;
            try {
                // The name is appended directly, so dirPath must end with a separator:
                // "/sdcard/sign/" and "a" give "/sdcard/sign/a.png".
                file = new File(dirPath + fileName + ".png");//将要保存图片的路径
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // Opening the stream recreates the file, so earlier content is replaced; PNG is
                // lossless, so quality 100 changes nothing.
                file.delete();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                ToastUtil.getInstance().show("手写轨迹保存成功！");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.debug("saveBitmapToFile","saveBitmap: 2"+"return");
                return;
            }
            Logger.debug("saveBitmapToFile","saveBitmap: "+file.getAbsolutePath());
        }else {
            Logger.debug("saveBitmapToFile","saveBitmap: "+"1"+"return");
        }
    }


}
