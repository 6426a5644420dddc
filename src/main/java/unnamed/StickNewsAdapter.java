/*
 * Shows StickNewsListResponse.NewsInfo items in one of four row layouts (text, left image, single
 * image or triple image), chosen by getItemViewType from the item's imgType string alone.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by testing the
 * holder's class, setting the title from getName and the date from getDate. Pictures are loaded
 * with Glide from ApiService.Base_URL followed by each picture's path, with default_banner on load
 * error. Because the layout choice ignores how many pictures an item has, each image branch checks
 * the count and sets its image views visible or gone on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.StickNewsListResponse;

import java.util.List;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class StickNewsAdapter extends BaseRecyclerAdapter<StickNewsListResponse.NewsInfo> {

    /**
     * The view types returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_LEFT_IMAGE = 1;
    private static final int TYPE_SINGLE_IMAGE = 2;
    private static final int TYPE_TRIPLE_IMAGE = 3;
    /**
     * Used for inflating rows; the Glide calls use getContext() from the base adapter instead.
     */
    private Context context;

    public StickNewsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The four branches cover every value getItemViewType returns, so null is returned only
        // for a view type from elsewhere.
        BaseViewHolder baseViewHolder = null;
        if (viewType == TYPE_LEFT_IMAGE) {
            // Rows are inflated with the adapter's context. The parent is passed so layout params
            // are built for it, and attachToRoot is false because the RecyclerView adds the row
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_stick_news_left_image, parent, false);
            // Each holder finds its views by id in its constructor, so the layout must define
            // every id its holder looks up.
            baseViewHolder = new StickNewsLeftImageViewHolder(view);

        } else if (viewType == TYPE_TRIPLE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stick_news_triple_image, parent, false);
            baseViewHolder = new StickNewsTripleImageViewHolder(view);
        } else if (viewType == TYPE_SINGLE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stick_news_single_image, parent, false);
            baseViewHolder = new StickNewsSingleImageViewHolder(view);
        } else if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_stick_news_text, parent, false);
            baseViewHolder = new StickNewsTextViewHolder(view);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Each branch reads the item at position from the base list for every field it sets.
        if (baseViewHolder instanceof StickNewsLeftImageViewHolder) {
            List<StickNewsListResponse.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView = ((StickNewsLeftImageViewHolder) baseViewHolder).imageView;
            // A left-image item with no pictures still uses this layout, and its image view is
            // hidden here; a recycled row shows it again for an item with pictures.
            if (pictures != null && pictures.size() > 0) {
                imageView.setVisibility(View.VISIBLE);
                // Base_URL and the path are joined as is, with no separator added; only the first
                // picture is used.
                String imgUrl = ApiService.Base_URL + pictures.get(0).getImgPath();
                Glide.with(getContext()).load(imgUrl).error(R.drawable.default_banner).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            ((StickNewsLeftImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getName());
            ((StickNewsLeftImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getDate());

        } else if (baseViewHolder instanceof StickNewsTripleImageViewHolder) {
            // Pictures after the third are ignored.
            List<StickNewsListResponse.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView1 = ((StickNewsTripleImageViewHolder) baseViewHolder).imageView1;
            ImageView imageView2 = ((StickNewsTripleImageViewHolder) baseViewHolder).imageView2;
            ImageView imageView3 = ((StickNewsTripleImageViewHolder) baseViewHolder).imageView3;
            // An imgType "3" item can reach this layout with fewer than three pictures. In that
            // case all three image views are hidden, not just the missing ones; a recycled row
            // shows them again for an item with three.
            if (pictures != null && pictures.size() >= 3) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                String imgUrl1 = "";
                String imgUrl2 = "";
                String imgUrl3 = "";
                for (int i = 0; i < 3; i++) {
                    imgUrl1 = ApiService.Base_URL + pictures.get(0).getImgPath();
                    imgUrl2 = ApiService.Base_URL + pictures.get(1).getImgPath();
                    imgUrl3 = ApiService.Base_URL + pictures.get(2).getImgPath();
                }
                // Each load runs on its own, so a failing URL shows default_banner only in its own
                // slot.
                Glide.with(getContext()).load(imgUrl1).error(R.drawable.default_banner).into(imageView1);
                Glide.with(getContext()).load(imgUrl2).error(R.drawable.default_banner).into(imageView2);
                Glide.with(getContext()).load(imgUrl3).error(R.drawable.default_banner).into(imageView3);
            } else {
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }
            ((StickNewsTripleImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getName());
            ((StickNewsTripleImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getDate());
        } else if (baseViewHolder instanceof StickNewsSingleImageViewHolder) {
            // A single-image item with no pictures still uses this layout, and its image view is
            // hidden here; a recycled row shows it again for an item with pictures.
            List<StickNewsListResponse.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView = ((StickNewsSingleImageViewHolder) baseViewHolder).imageView;
            if (pictures != null && pictures.size() > 0) {
                imageView.setVisibility(View.VISIBLE);
                String imgUrl = ApiService.Base_URL + pictures.get(0).getImgPath();
                Glide.with(getContext()).load(imgUrl).error(R.drawable.default_banner).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            ((StickNewsSingleImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getName());
            ((StickNewsSingleImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getDate());
        } else if (baseViewHolder instanceof StickNewsTextViewHolder) {
            ((StickNewsTextViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getName());
            ((StickNewsTextViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getDate());
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only imgType decides the layout: "1" gives left image, "2" single image, "3" triple
        // image, and null or any other value the text layout. Example: imgType "3" with one
        // picture still gets TYPE_TRIPLE_IMAGE, and the triple branch of onBindViewHolder then
        // handles the shortfall.
        StickNewsListResponse.NewsInfo newsInfo = getDataList().get(position);
        // The null check comes first and gives the text layout. The equals calls below would also
        // be false for null, so this check only returns early.
        if (newsInfo.getImgType() == null) {
            return TYPE_TEXT;
        } else if ("1".equals(newsInfo.getImgType())) {
            return TYPE_LEFT_IMAGE;
        } else if ("2".equals(newsInfo.getImgType())) {
            return TYPE_SINGLE_IMAGE;
        } else if ("3".equals(newsInfo.getImgType())) {
            return TYPE_TRIPLE_IMAGE;
        } else {
            return TYPE_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item in the base list, with no extra header or footer rows.
        return getDataList().size();
    }


    /**
     * Holder for the text layout. These holders have no type label or more button, so no click
     * event is posted from these rows.
     */
    class StickNewsTextViewHolder extends BaseViewHolder<StickNewsListResponse.NewsInfo> {

        TextView titleView;
        TextView dateView;
        public StickNewsTextViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_text_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_text_news_time);

        }
    }

    /**
     * Holder for the left-image layout; its image view is shown or hidden on each bind.
     */
    class StickNewsLeftImageViewHolder extends BaseViewHolder<StickNewsListResponse.NewsInfo> {
        ImageView imageView;
        TextView titleView;
        TextView dateView;
        public StickNewsLeftImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_left_news_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_left_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_left_news_time);

        }
    }

    /**
     * Holder for the single-image layout.
     */
    class StickNewsSingleImageViewHolder extends BaseViewHolder<StickNewsListResponse.NewsInfo> {

        ImageView imageView;
        TextView titleView;
        TextView dateView;
        public StickNewsSingleImageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_single_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_single_news_time);
            imageView = (ImageView) itemView.findViewById(R.id.iv_single_news_image);

        }
    }

    /**
     * Holder for the triple-image layout; imageView1 to imageView3 take the first three pictures
     * in order.
     */
    class StickNewsTripleImageViewHolder extends BaseViewHolder<StickNewsListResponse.NewsInfo> {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleView;
        TextView dateView;
        public StickNewsTripleImageViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_triple_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_triple_news_time);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image3);

        }
    }

}
