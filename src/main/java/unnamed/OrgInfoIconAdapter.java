/*
 * Binds organization info entries into rows with an optional circular icon, a title and an
 * optional description. The mode field decides whether icons appear at all: 0 hides them, and
 * other values load them. When the description is empty, the title is stretched over the row and
 * centered vertically. When a description is present, the title gets back the layout it had when
 * the holder was made.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.entity.OrgInfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class OrgInfoIconAdapter extends BaseRecyclerAdapter<OrgInfoEntity> {

    private Context context;
    /**
     * Defaults to 0, which hides every icon. setMode takes effect for rows bound after the change.
     */
    private int mode;

    public OrgInfoIconAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgInfoIconHolder(LayoutInflater.from(context).inflate(R.layout.view_orginfo_icon_item, parent, false));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    class OrgInfoIconHolder extends BaseViewHolder<OrgInfoEntity> {

        private ImageView iconView;
        private TextView titleText;
        private TextView descText;
        // The title's layout from the row, given back to a row bound again with a description.
        private ViewGroup.LayoutParams titleParams;

        public OrgInfoIconHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.iv_item_news_comment_avatar);
            titleText = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            descText = (TextView) itemView.findViewById(R.id.tv_item_orginfo_description);
            titleParams = titleText.getLayoutParams();
        }

        @Override
        public void setData(OrgInfoEntity data) {
            // An empty icon URL hides the icon whatever the mode. Otherwise mode 0 hides it and
            // any other mode loads it.
            if (TextUtils.isEmpty(data.getInfoIcon())){
                iconView.setVisibility(View.GONE);
            } else {
                if (mode == 0){
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    // Loaded as a cropped bitmap, made circular in setResource. A failed load
                    // shows the default avatar.
                    Glide.with(context).load(data.getInfoIcon())
                            .asBitmap().centerCrop().error(R.mipmap.icon_avatar_default)
                            .into(new BitmapImageViewTarget(iconView){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    rd.setCircular(true);
                                    iconView.setImageDrawable(rd);
                                }
                            });
                }
            }

            titleText.setText(data.getTitle());
            // Each bind sets both the description's visibility and the title's layout, because a
            // recycled holder may carry either from an earlier entry.
            if (data.getTitleDescription() != null && !data.getTitleDescription().isEmpty()){
                descText.setText(data.getTitleDescription());
                descText.setVisibility(View.VISIBLE);
                // Reuses the params saved in the constructor, undoing the centered layout that an
                // entry without a description may have set.
                titleText.setLayoutParams(titleParams);
            } else {
                descText.setVisibility(View.GONE);
                // Fills the row and centers vertically, so a title with no description sits in the
                // row's middle. These params are RelativeLayout ones, so the title's parent must
                // be a RelativeLayout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                titleText.setLayoutParams(params);
            }
        }
    }
}
