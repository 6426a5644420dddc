/*
 * Binds news comments into list rows showing a circular avatar, name, text, time and upvote count;
 * a tap on the count is a one-time upvote. The adapter keeps upvotedIds, a set of the comment ids
 * upvoted through it. Each bind reads that set, so the mark follows the comment rather than the
 * recycled row view. A tap updates the row, the set and the bound item, then reports the comment
 * id to the NewsCommentListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.NewsCommentListResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class NewsCommentAdapter extends BaseRecyclerAdapter<NewsCommentListResponse.BodyBean.ListBean> {

    private Context context;
    /**
     * Receives upvote callbacks. While it is null, taps on the count are ignored and nothing is
     * marked.
     */
    private NewsCommentListener listener;
    private final java.util.Set<Integer> upvotedIds = new java.util.HashSet<>(); // comments upvoted here, whichever row shows them

    public NewsCommentAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public void setListener(NewsCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsCommentHolder(LayoutInflater.from(context).inflate(R.layout.view_news_comment_item, parent, false));
    }

    class NewsCommentHolder extends BaseViewHolder<NewsCommentListResponse.BodyBean.ListBean> {

        private ImageView avatarView;
        private TextView nameText;
        private TextView upsText;
        private TextView contentText;
        private TextView timeText;

        public NewsCommentHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_item_news_comment_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_news_comment_name);
            upsText = (TextView) itemView.findViewById(R.id.tv_item_news_comment_ups);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_news_comment_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_news_comment_time);
        }

        @Override
        public void setData(final NewsCommentListResponse.BodyBean.ListBean data) {
            upsText.setText(String.valueOf(data.getUps()));
            // A recycled row takes the upvote tag and icon of the comment it now shows.
            upsText.setTag(upvotedIds.contains(data.getId()) ? "Clicked" : null);
            // Resource 0 leaves the right-hand drawable empty, clearing an icon left by the
            // comment this row showed earlier.
            upsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, upvotedIds.contains(data.getId()) ? R.mipmap.icon_news_comment_ups : 0, 0);
            contentText.setText(data.getText());
            timeText.setText(data.getCreateTime());
            nameText.setText(data.getCommenterUserName());

            // Loads the avatar as a bitmap so that setResource below can wrap it in a circular
            // drawable. A failed load shows the placeholder image.
            Glide.with(context)
                    .load(data.getCommenterUserImg())
                    .asBitmap()
                    .error(R.mipmap.icon_studytask_pic_placeholder)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(avatarView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            rd.setCircular(true);
                            avatarView.setImageDrawable(rd);
                        }
                    });

            // A fresh listener is attached on each bind, which ties the tap to the comment bound
            // now rather than the one the recycled row showed before.
            upsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tag marks the comment bound to this view as upvoted; further taps on
                        // it do nothing.
                        if (upsText.getTag() == null || !"Clicked".equals(upsText.getTag())) {
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_news_comment_ups);
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its minimum size first; a drawable with empty bounds
                            // draws nothing.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            upsText.setCompoundDrawables(null, null, drawable, null);
                            String s = upsText.getText().toString();
                            // The new count comes from the shown text, so "12" becomes 13. Text
                            // that is not an integer makes parseInt throw.
                            int ups = Integer.parseInt(s) + 1;
                            s = ups + "";
                            upsText.setText(s);
                            upsText.setTag("Clicked");
                            upvotedIds.add(data.getId());
                            // Writing the count back to the item keeps it at 13 when the row is
                            // bound again, instead of the count the item was loaded with.
                            data.setUps(ups);
                            // 点赞的回调
                            listener.onUpvote(String.valueOf(data.getId()));
                        }
                    }
                }
            });
        }
    }
}
