/*
 * Shows an image attachment from a URL in a pinch-zoom view. The name and URL come from the intent
 * extras download_name and download_url. The title is the name without its extension, and a
 * missing name or URL shows a toast and closes the screen. The image is loaded with Glide without
 * memory or disk caching.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.standard.widget.PinchImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import unnamed.ToastUtil;
import com.chinamobile.qt.R;

/**
 * 展示会议纪要图片
 */
public class MeetingNoteImageReadActivity extends AbsActivity {
    private PinchImageView imageView;
    private TemplateTitle titleBar;

    /**
     * Kept as the title when the file name has no dot.
     */
    private String displayTitle ="附件预览";//默认title

    private String fileName;
    private String fileUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_file;
    }

    @Override
    protected void initViews() {
        imageView=(PinchImageView)findViewById(R.id.pinchImageView_activity_file_download);
        titleBar=(TemplateTitle)findViewById(R.id.templatetitle_activity_file_download);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            fileName=intent.getStringExtra("download_name");
            fileUrl=intent.getStringExtra("download_url");

            if(fileName!=null && fileUrl!=null){
                if(fileName.contains(".")) {
                    // Cuts at the last dot, so "a.b.png" gives "a.b".
                    displayTitle = fileName.substring(0, fileName.lastIndexOf('.'));
                }
                titleBar.setTitleText(displayTitle);
                if (!TextUtils.isEmpty(fileUrl)) {
                    // skipMemoryCache and DiskCacheStrategy.NONE make every opening load the image
                    // again from the URL; the placeholder shows while it loads.
                    Glide.with(this)
                            .load(fileUrl)
                            .placeholder(R.drawable.ic_default_image)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imageView);
                } else {
                    // An empty but non-null URL shows the default image instead of starting a
                    // load.
                    imageView.setImageResource(R.drawable.ic_default_image);
                }
            }else{
                ToastUtil.getInstance().show("文件名或文件地址不存在");
                finish();
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
