/*
 * Builds the profile screen: the cached user's name, company, department and round avatar, a
 * points label, and rows that open other screens. User data flows from UserInfoUseCase into
 * CacheManager under "userInfo". An EventBus event then makes showUserInfo and loadAvatar read it
 * back, and onResume reads the cache the same way. A new avatar is picked with the shared
 * ImagePicker, shown at once from its local path, downscaled into the cache directory and uploaded
 * with OkHttp, after which user info is fetched again to refresh the cache. firstAvatarLoad lets
 * the cached avatar URL be drawn only once per created view, so later refreshes do not replace a
 * picture that was just picked.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.AboutTheAppActivity;
import com.chinamobile.qt.standard.view.activity.MyFavouriteActivity;
import com.chinamobile.qt.standard.view.activity.MyPersonalInfoActivity;
import com.chinamobile.qt.standard.view.activity.MyPointActivity;
import com.chinamobile.qt.standard.view.activity.MySettingActivity;
import com.chinamobile.qt.standard.view.activity.MyStudyTaskActivity;
import com.chinamobile.qt.standard.view.activity.OrderActivity;
import com.chinamobile.qt.standard.view.activity.StudyLineActivity;
import com.chinamobile.qt.standard.view.activity.StudyNotesActivity;
import com.http.DefaultSubscriber;
import com.http.response.UserInfoResponse;
import com.http.useCase.UserInfoUseCase;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.utils.FlavorManager;
import com.utils.OKHttpManager;
import com.utils.OkHttpCallBack;
import com.utils.StatusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.CacheManager;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import unnamed.ListSelectDialog;
import unnamed.Logger;
import android.support.annotation.Nullable;
import com.lzy.imagepicker.ImagePicker;
import unnamed.FileImageLoader;
import unnamed.ActivityManager;

public class MineFragment extends AbsFragment {
    /**
     * Ties the picker result back to this fragment; onActivityResult ignores results with any
     * other request code.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 100;
    private RelativeLayout settingLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView companyNameView;
    private TextView departNameView;
    private RelativeLayout aboutLayout;
    private UserInfoUseCase userInfoUseCase;
    /**
     * True until the first non-empty cached avatar URL has been drawn, and set back to true each
     * time the view is created.
     */
    private boolean firstAvatarLoad;
    private String tag = "MineFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        firstAvatarLoad = true;
        settingLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_setting);
        settingLayout.setOnClickListener(this);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.status_bar_color), 0);
        ((LinearLayout) view.findViewById(R.id.mine_layout_header)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_personal_info)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_party_fee)).setOnClickListener(this);
        TextView pointsView = (TextView) view.findViewById(R.id.mine_points);
        // The points figure is fixed at 130 and formatted into the string resource.
        String pointsText = String.format(getResources().getString(R.string.mine_points_format), Integer.valueOf(130));
        // enlarge the number in front of the points label
        int numberEnd = pointsText.indexOf("\u79ef");
        SpannableStringBuilder builder = new SpannableStringBuilder(pointsText);
        int textSize = DensityUtil.dip2px(getContext(), 18.0F);
        // Characters from 0 up to numberEnd, the number in front of the label character, are drawn
        // at 18dp converted to pixels. SPAN_EXCLUSIVE_INCLUSIVE lets the span also cover text
        // inserted at its end.
        builder.setSpan(new AbsoluteSizeSpan(textSize), 0, numberEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        pointsView.setText(builder);
        avatarView = (ImageView) view.findViewById(R.id.mine_avatar);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_message)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_study_line)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_study_notes)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_point)).setOnClickListener(this);
        RelativeLayout studyTaskLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_study_task);
        View studyTaskDivider = view.findViewById(R.id.mine_line_study_task);
        // The study task row and its divider are made visible and clickable only when the flavor
        // allows it; otherwise they keep the visibility set in the layout.
        if (FlavorManager.showStudyTask()) {
            studyTaskLayout.setVisibility(View.VISIBLE);
            studyTaskLayout.setOnClickListener(this);
            studyTaskDivider.setVisibility(View.VISIBLE);
        }
        RelativeLayout orderLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_order);
        // The order row and its divider are always hidden here, although the row still gets a
        // click listener.
        orderLayout.setVisibility(View.GONE);
        orderLayout.setOnClickListener(this);
        view.findViewById(R.id.mine_line_order).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.mine_rl_favourite)).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameView = (TextView) view.findViewById(R.id.mine_user_name);
        companyNameView = (TextView) view.findViewById(R.id.mine_company_name);
        departNameView = (TextView) view.findViewById(R.id.mine_depart_name);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_about);
        aboutLayout.setOnClickListener(this);
        // Cached info is shown at once. The fresh fetch then updates the cache and posts the event
        // that redraws it.
        showUserInfo();
        requestUserInfo();
        return view;
    }

    /**
     * Draws the cached avatar only on the first call that finds a non-empty URL; later calls just
     * keep firstAvatarLoad false. Missing user info is only logged.
     */
    private void loadAvatar() {
        UserInfoResponse response = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");
        if (response != null && response.getContent() != null) {
            String avatar = response.getContent().getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // only load the cached avatar the first time
                if (firstAvatarLoad) {
                    showAvatar(avatar);
                }
                firstAvatarLoad = false;
            }
        } else {
            Logger.error("userInfo", "\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a");
        }
    }

    private void showAvatar(String avatar) {
        // Used both for remote URLs and for a local path just picked. Glide loads the image as a
        // center-cropped bitmap and shows the default avatar as placeholder and on error.
        // setResource wraps the bitmap in a circular RoundedBitmapDrawable instead of setting it
        // directly.
        Glide.with(getActivity()).load(avatar).asBitmap().centerCrop().placeholder(R.drawable.mine_default_avatar).error(R.drawable.mine_default_avatar)
                .into(new BitmapImageViewTarget(avatarView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(MineFragment.this.getActivity()
                        .getResources(), bitmap);
                drawable.setCircular(true);
                MineFragment.this.avatarView.setImageDrawable(drawable);
            }
        });
    }

    private void showUserInfo() {
        // Each text falls back to an empty string when null. If the cache entry or its content is
        // missing, the views keep whatever they already show.
        UserInfoResponse response = (UserInfoResponse) CacheManager.getInstance(getContext()).getObject("userInfo");
        if (response != null) {
            UserInfoResponse.ContentBean content = response.getContent();
            if (content != null) {
                userNameView.setText(content.getUserName() == null ? "" : content.getUserName());
                companyNameView.setText(content.getCompanyName() == null ? "" : content.getCompanyName());
                departNameView.setText(content.getDepartName() == null ? "" : content.getDepartName());
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        // Only the event type that requestUserInfo's onNext posts, the same string literal,
        // triggers the redraw; other TXNativeEvent types are ignored.
        if ("\u66f4\u65b0\u4e2a\u4eba\u4fe1\u606f\u6210\u529f".equals(event.eventType)) {
            loadAvatar();
            showUserInfo();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each row opens its own screen, while the avatar opens the photo source dialog instead.
        switch (view.getId()) {
            case R.id.mine_avatar:
                showPickImageDialog();
                break;
            case R.id.mine_rl_about:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AboutTheAppActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_favourite:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyFavouriteActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_study_notes:
                {
                    UserInfoResponse response = (UserInfoResponse) CacheManager.getInstance(getActivity())
                            .getObject("userInfo");
                    // The study notes screen opens only when the cached mobile number is found by
                    // findStudyNotesUid; missing info or an unknown number makes the tap do
                    // nothing.
                    if (response != null && response.getContent() != null
                            && response.getContent().getMobileNumber() != null) {
                        String uid = findStudyNotesUid(response.getContent().getMobileNumber());
                        if (uid != null) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), StudyNotesActivity.class);
                            // The page address is the qt.server system property, or the built-in
                            // default when that property is unset, followed by the uid query.
                            intent.putExtra("web_view_urls", System.getProperty("qt.server", "http://203.0.113.10:8099/") + "index.html#/?uid=" + uid);
                            intent.putExtra("template_title", getString(R.string.mine_study_notes));
                            getActivity().startActivity(intent);
                        }
                    }
                    break;
                }
            case R.id.mine_rl_order:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_personal_info:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyPersonalInfoActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_point:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyPointActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_setting:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MySettingActivity.class);
                    // Unlike the other rows, this calls the fragment's own startActivity rather
                    // than the activity's.
                    startActivity(intent);
                    break;
                }
            case R.id.mine_rl_study_line:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StudyLineActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.mine_rl_study_task:
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyStudyTaskActivity.class);
                    getActivity().startActivity(intent);
                    break;
                }
            default:
                break;
        }
    }

    // maps a mobile number to its study notes uid, null if unknown
    private String findStudyNotesUid(String mobileNumber) {
        // The table is rebuilt on every call and matched by exact string, so a number written in
        // another format is not found.
        Map map = new HashMap<>();
        map.put("13800000001", "3000989");
        map.put("13800000002", "3000084");
        map.put("13800000003", "3001722");
        map.put("13800000004", "3810265");
        map.put("13800000005", "3810571");
        map.put("13800000006", "3810699");
        map.put("13800000007", "3811384");
        return map.containsKey(mobileNumber) ? (String) map.get(mobileNumber) : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // ImagePicker is a shared instance, and configuring it here sets the options that
        // showPickImageDialog's picker uses.
        initImagePicker();
    }

    /**
     * Downsamples the picked image so that it fits roughly within 480x800 and writes it as JPEG
     * into the cache directory under the same file name. It then posts it as the multipart field
     * "file". A missing file or an undecodable image sends nothing.
     */
    private void uploadUserAvatar(String path) {
        int heightRatio = 1;
        File file = new File(path);
        if (file.exists()) {
            Logger.error(tag, "uploadUserAvatar: " + file.length());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // read the bounds first to work out the sample size
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (Build.VERSION.SDK_INT >= 26) {
                options.outConfig = Bitmap.Config.RGB_565;
            }
            int widthRatio;
            if (outWidth > 480.0F) {
                widthRatio = (int) (outWidth / 480.0F);
            } else {
                widthRatio = 1;
            }
            if (outHeight > 800.0F) {
                heightRatio = (int) (outHeight / 800.0F);
            }
            // The larger of the two integer ratios becomes inSampleSize. Example: a 3000x4000
            // photo gives widthRatio 6 (3000/480 = 6.25) and heightRatio 5 (4000/800), so 6 is
            // used, which BitmapFactory rounds down to a power of two.
            options.inSampleSize = widthRatio <= heightRatio ? heightRatio : widthRatio;
            // Decoding again with bounds-only turned off returns the scaled bitmap itself.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return;
            }
            // the smaller copy goes to the cache, the picked picture stays as it is
            File compressedFile = new File(getActivity().getCacheDir(), file.getName());
            try {
                FileOutputStream stream = new FileOutputStream(compressedFile);
                // Quality 100 keeps JPEG quality at its highest, so the smaller size comes only
                // from sampling.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Logger.error(tag, "uploadUserAvatar: " + compressedFile.length());
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", compressedFile.getName(),
                            RequestBody.create(MediaType.parse("image/jpg"), compressedFile))
                    .build();
            // The endpoint base is the qt.server property or a built-in default. The access token
            // from MyApplication is sent in a Bearer Authorization header.
            Request request = new Request.Builder().url(System.getProperty("qt.server", "http://203.0.113.11:80/") + "api/oauth-resource/user/avatar")
                    .post(body).addHeader("Authorization", "Bearer " + MyApplication.getAccessToken()).build();
            OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
                @Override
                public void onError(Call call, Exception e) {
                    Logger.error("upload onError", "");
                }

                @Override
                public void onResponse(Object o) {
                    // A response whose text contains "token expired" logs the user out. Any other
                    // non-null response fetches user info again, which re-caches it and posts the
                    // refresh event. onError only logs.
                    if (o != null) {
                        Logger.error("upload onResponse", "success");
                        if (o.toString().contains("token expired")) {
                            ActivityManager.logout(MineFragment.this.getActivity(), true);
                        } else {
                            MineFragment.this.requestUserInfo();
                        }
                    }
                }
            });
        }
    }

    private void requestUserInfo() {
        // Each call replaces userInfoUseCase, so onDestroy unsubscribes only the latest request.
        userInfoUseCase = new UserInfoUseCase();
        userInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                UserInfoResponse response = (UserInfoResponse) o;
                CacheManager cache = CacheManager.getInstance(MineFragment.this.getActivity());
                // The response is cached before the event is posted, because the event handlers
                // read user info from the cache and not from this response.
                cache.put("userInfo", response);
                Logger.error("userInfo", ((UserInfoResponse) cache.getObject("userInfo")).toString());
                EventBus.getDefault().post(new TXNativeEvent("\u66f4\u65b0\u4e2a\u4eba\u4fe1\u606f\u6210\u529f"));
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Errors are passed to the exceptionHandler inherited from AbsFragment; nothing is
                // cached or posted.
                MineFragment.this.exceptionHandler.handleException(e);
            }
        });
    }

    /**
     * Sets up single selection without cropping and shows a camera entry in the grid; the focus
     * and output sizes are also set on the shared instance.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new FileImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(300);
        imagePicker.setOutPutY(480);
    }

    private void showPickImageDialog() {
        List<String> list = new ArrayList<>();
        // The order of these two labels matches the switch cases below: position 0 opens the grid
        // with the camera, and position 1 opens the plain grid.
        list.add("\u62cd\u7167");
        list.add("\u6253\u5f00\u76f8\u518c");
        new ListSelectDialog(getActivity(), R.style.ListSelectDialog, new ListSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        {
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intent = new Intent(MineFragment.this.getActivity(), ImageGridActivity.class);
                            // Both choices return through onActivityResult with
                            // REQUEST_CODE_SELECT_IMAGE, and the select limit is set to 1 again
                            // before each launch.
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                            MineFragment.this.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
                            break;
                        }
                    case 1:
                        {
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intent = new Intent(MineFragment.this.getActivity(), ImageGridActivity.class);
                            MineFragment.this.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
                            break;
                        }
                    default:
                        break;
                }
            }
        }, list).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for this request code that carry data are handled. The first picked
        // image is shown at once from its local path and then uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_SELECT_IMAGE) {
            ArrayList images = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                showAvatar(((ImageItem) images.get(0)).path);
                uploadUserAvatar(((ImageItem) images.get(0)).path);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the latest user info request from calling back after the fragment is destroyed.
        if (userInfoUseCase != null) {
            userInfoUseCase.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen rereads the cache. loadAvatar draws nothing after the first
        // avatar, so an avatar just picked and shown locally stays on screen.
        showUserInfo();
        loadAvatar();
    }
}
