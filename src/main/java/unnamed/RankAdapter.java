/*
 * Binds ranking entries into rows with a rank number, an avatar, a user name and a time line. Two
 * adapter-wide settings shape every row: iconMode decides whether and how the avatar is shown, and
 * timeMode picks the format string that the entry's time goes into. Both are plain fields read at
 * bind time, so changing one affects only rows bound afterwards.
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
import android.widget.TextView;

import com.chinamobile.qt.entity.OrderListEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class RankAdapter extends BaseRecyclerAdapter<OrderListEntity> {

    private Context context;
    /**
     * 1 hides the avatar, 2 shows the user's circular picture, and any other value loads the
     * default avatar.
     */
    private int iconMode;
    /**
     * 1 formats the time as study time, 2 as login time, and any other value leaves the time
     * blank.
     */
    private int timeMode;

    public RankAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public int getIconMode() {
        return iconMode;
    }

    public void setIconMode(int iconMode) {
        this.iconMode = iconMode;
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so layout attributes on the item's root are not
        // turned into layout parameters.
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.view_rank_item, null, false));
    }

    class RankHolder extends BaseViewHolder<OrderListEntity> {

        private ImageView badgeView;
        private TextView rankText;
        private ImageView avatarView;
        private TextView nameText;
        private TextView timeText;


        public RankHolder(View view) {
            super(view);
            badgeView = (ImageView) view.findViewById(R.id.iv_item_rank_badge);
            rankText = (TextView) view.findViewById(R.id.tv_item_rank_rank);
            avatarView = (ImageView) view.findViewById(R.id.iv_item_rank_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_item_news_comment_name);
            timeText = (TextView) view.findViewById(R.id.tv_item_rank_time);
        }

        @Override
        public void setData(OrderListEntity data) {
            rankText.setSelected(true);
            // Every row shows the rank as text; the badge view is always hidden here.
            badgeView.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(data.getRank()));

            if (iconMode == 1) {
                avatarView.setVisibility(View.GONE);
            } else if (iconMode == 2) {
                avatarView.setVisibility(View.VISIBLE);
                // A non-empty URL is loaded and made circular in setResource. An empty one loads
                // the default avatar instead.
                if (!TextUtils.isEmpty(data.getUserIcon())) {
                    Glide.with(context).load(data.getUserIcon())
                            .asBitmap()
                            .centerCrop()
                            .fallback(R.mipmap.icon_avatar_default)
                            .error(R.mipmap.icon_avatar_default)
                            .into(new BitmapImageViewTarget(avatarView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(
                                            context.getResources(), resource);
                                    rd.setCircular(true);
                                    avatarView.setImageDrawable(rd);
                                }
                            });
                } else {
                    Glide.with(context).load(R.mipmap.icon_avatar_default).asBitmap()
                            .error(R.mipmap.icon_avatar_default).into(avatarView);
                }
            } else {
                // Outside modes 1 and 2 the default avatar is loaded, but its visibility is not
                // set here, so the view keeps whatever visibility it had.
                Glide.with(context).load(R.mipmap.icon_avatar_default).asBitmap()
                        .error(R.mipmap.icon_avatar_default).into(avatarView);
            }
            nameText.setSelected(true);
            nameText.setText(data.getUserName());

            timeText.setSelected(true);
            if (timeMode == 1) {
                // The time is inserted into the R.string.rank_time_study template; mode 2 below
                // uses R.string.rank_time_login instead.
                timeText.setText(String.format(context.getResources().getString(R.string.rank_time_study), data.getTime()));
            } else if (timeMode == 2) {
                timeText.setText(String.format(context.getResources().getString(R.string.rank_time_login), data.getTime()));
            } else {
                timeText.setText("");
            }
        }
    }
}
