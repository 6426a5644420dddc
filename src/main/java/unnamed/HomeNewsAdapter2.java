/*
 * Shows HomeNewsResponse.ListBean news items from the base adapter's data list in a RecyclerView,
 * using one of four row layouts: text, left image, single image or triple image. getItemViewType
 * picks the layout from the item's imgType string and its picture count, and falls back to text.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it by testing
 * which holder class it received. Pictures are loaded with Glide from ApiService.Base_URL followed
 * by each picture's path, with default_banner shown on load error. Every row has a more button
 * that posts the same TXNativeEvent on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.http.response.HomeNewsResponse;

import java.util.List;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class HomeNewsAdapter2 extends BaseRecyclerAdapter<HomeNewsResponse.ListBean> {

    private String newsType;

    public HomeNewsAdapter2(Context context) {
        super(context);
    }

    /**
     * The view types returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_LEFT_IMAGE = 1;
    private static final int TYPE_SINGLE_IMAGE = 2;
    private static final int TYPE_TRIPLE_IMAGE = 3;


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // Any view type other than the three image types gets the text layout, so this method
        // never returns null.
        if(viewType == TYPE_LEFT_IMAGE){
            // inflate is given the parent so the row's layout params are built for it, and
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_more_more_news_left_image, parent,false);
            // Each holder looks up its views by id in its constructor, so this layout must contain
            // every id HomeNewsLeftImageViewHolder asks for; a missing more-button id would throw
            // when its listener is set.
            baseViewHolder = new HomeNewsLeftImageViewHolder(view);

        }else if(viewType == TYPE_TRIPLE_IMAGE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_more_more_news_triple_image, parent,false);
            baseViewHolder = new HomeNewsTripleImageViewHolder(view);
        }else if(viewType == TYPE_SINGLE_IMAGE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_more_more_news_single_image, parent,false);
            baseViewHolder = new HomeNewsSingleImageViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_more_more_news_text, parent,false);
            baseViewHolder = new HomeNewsTextViewHolder(view);
        }
        return baseViewHolder;
    }
    /**
     * Returns one of the four TYPE_ constants for the item at position. The picture checks here
     * are the same ones onBindViewHolder repeats, so a row gets an image layout only if it can
     * fill it.
     */
    @Override
    public int getItemViewType(int position) {
        HomeNewsResponse.ListBean newsInfo = getDataList().get(position);
        // A null imgType returns before the item's picture list is read.
        if (newsInfo.getImgType() == null) {
            return TYPE_TEXT;
        }
        // A null or empty picture list sends every image type to TYPE_TEXT.
        List<HomeNewsResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
        if ("1".equals(newsInfo.getImgType())) {
            // Example: imgType "1" with one picture gives TYPE_LEFT_IMAGE, while imgType "1" with
            // no pictures gives TYPE_TEXT, so that item is shown with the text layout.
            return pictures != null && pictures.size() > 0 ? TYPE_LEFT_IMAGE : TYPE_TEXT;
        } else if ("2".equals(newsInfo.getImgType())) {
            return pictures != null && pictures.size() > 0 ? TYPE_SINGLE_IMAGE : TYPE_TEXT;
        } else if ("3".equals(newsInfo.getImgType())) {
            // The triple layout needs three pictures: imgType "3" with two pictures gives
            // TYPE_TEXT, not a triple row with an empty slot.
            return pictures != null && pictures.size() >= 3 ? TYPE_TRIPLE_IMAGE : TYPE_TEXT;
        } else {
            // Any other imgType, such as "4", also gives the text layout.
            return TYPE_TEXT;
        }
    }

    /**
     * Branches on the holder's class, which onCreateViewHolder chose from the view type, and reads
     * the item at position from the base list each time it needs a field. Titles come from
     * getTitle and dates from getReleaseDate, shown as given with no formatting.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if(baseViewHolder instanceof HomeNewsLeftImageViewHolder){
            List<HomeNewsResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView = ((HomeNewsLeftImageViewHolder) baseViewHolder).imageView;
            // Only the first picture is shown, even if the item has more.
            if(pictures != null && pictures.size() > 0){
                // The URL is plain concatenation: Base_URL and the picture path are joined with no
                // separator added, so any slash between them has to come from one of the two
                // strings.
                String imgUrl = ApiService.Base_URL + pictures.get(0).getImgPath();
                // Glide ties the request to getContext() and, for a recycled row, replaces the
                // earlier request on this ImageView; default_banner is shown if the load fails.
                Glide.with(getContext()).load(imgUrl).error(R.drawable.default_banner).into(imageView);
            }else {
                imageView.setVisibility(View.GONE);
            }
            ((HomeNewsLeftImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getTitle());
            ((HomeNewsLeftImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getReleaseDate());
            if ("wugong".equals("qinghai")) {
                newsType = getDataList().get(position).getType();
                if (newsType != null){
                    if ("szyw".equals(newsType)){
                        ((HomeNewsLeftImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_szyw);
                    }else if ("wgdt".equals(newsType)){
                        ((HomeNewsLeftImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_wgdt);
                    }
                }
            }

        }else if(baseViewHolder instanceof HomeNewsTripleImageViewHolder){
            // Pictures after the third are ignored.
            List<HomeNewsResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView1 = ((HomeNewsTripleImageViewHolder) baseViewHolder).imageView1;
            ImageView imageView2 = ((HomeNewsTripleImageViewHolder) baseViewHolder).imageView2;
            ImageView imageView3 = ((HomeNewsTripleImageViewHolder) baseViewHolder).imageView3;
            if(pictures != null && pictures.size() >= 3){
                String imgUrl1 = "";
                String imgUrl2 = "";
                String imgUrl3 = "";
                for(int i=0; i<3; i++){
                    imgUrl1 = ApiService.Base_URL + pictures.get(0).getImgPath();
                    imgUrl2= ApiService.Base_URL + pictures.get(1).getImgPath();
                    imgUrl3= ApiService.Base_URL + pictures.get(2).getImgPath();
                }
                // The three loads are separate, so one failing URL shows default_banner in its own
                // slot while the other two still load.
                Glide.with(getContext()).load(imgUrl1).error(R.drawable.default_banner).into(imageView1);
                Glide.with(getContext()).load(imgUrl2).error(R.drawable.default_banner).into(imageView2);
                Glide.with(getContext()).load(imgUrl3).error(R.drawable.default_banner).into(imageView3);
            }else{
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }
            ((HomeNewsTripleImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getTitle());
            ((HomeNewsTripleImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getReleaseDate());
            if ("wugong".equals("qinghai")) {
                newsType = getDataList().get(position).getType();
                if (newsType != null){
                    if ("szyw".equals(newsType)){
                        ((HomeNewsTripleImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_szyw);
                    }else if ("wgdt".equals(newsType)){
                        ((HomeNewsTripleImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_wgdt);
                    }
                }
            }
        }else if(baseViewHolder instanceof HomeNewsSingleImageViewHolder){
            // Same handling as the left-image branch, applied to the single-image holder's views.
            List<HomeNewsResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            ImageView imageView = ((HomeNewsSingleImageViewHolder) baseViewHolder).imageView;
            if(pictures != null && pictures.size() > 0){
                String imgUrl = ApiService.Base_URL + pictures.get(0).getImgPath();
                Glide.with(getContext()).load(imgUrl).error(R.drawable.default_banner).into(imageView);
            }else {
                imageView.setVisibility(View.GONE);
            }
            ((HomeNewsSingleImageViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getTitle());
            ((HomeNewsSingleImageViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getReleaseDate());
            if ("wugong".equals("qinghai")) {
                newsType = getDataList().get(position).getType();
                if (newsType != null){
                    if ("szyw".equals(newsType)){
                        ((HomeNewsSingleImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_szyw);
                    }else if ("wgdt".equals(newsType)){
                        ((HomeNewsSingleImageViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_wgdt);
                    }
                }
            }
        }else if(baseViewHolder instanceof HomeNewsTextViewHolder){

            ((HomeNewsTextViewHolder) baseViewHolder).titleView.setText(getDataList().get(position).getTitle());
            ((HomeNewsTextViewHolder) baseViewHolder).dateView.setText(getDataList().get(position).getReleaseDate());
            if ("wugong".equals("qinghai")) {
                newsType = getDataList().get(position).getType();
                if (newsType != null){
                    if ("szyw".equals(newsType)){
                        ((HomeNewsTextViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_szyw);
                    }else if ("wgdt".equals(newsType)){
                        ((HomeNewsTextViewHolder) baseViewHolder).typeLabel.setText(R.string.home_tab_news_wgdt);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item in the base list; no header or footer rows are added here.
        return getDataList().size();
    }


    /**
     * Holder for the text layout, which has no image view. Every view type that falls back to text
     * ends up here.
     */
    class HomeNewsTextViewHolder extends BaseViewHolder<HomeNewsResponse.ListBean> {

        TextView titleView;
        TextView dateView;
        TextView typeLabel;
        TextView moreButton;

        public HomeNewsTextViewHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.tv_text_news_type);
            moreButton = (TextView) itemView.findViewById(R.id.tv_text_news_more);
            titleView = (TextView) itemView.findViewById(R.id.tv_text_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_text_news_time);
            // The listener is set once, when the holder is created, so a recycled row keeps it; it
            // does not read the row's item.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries only this fixed string, so every more button in the list,
                    // whatever its item or layout, posts an identical event to subscribers of the
                    // default EventBus.
                    EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
                }
            });
        }
    }

    /**
     * Holder for the left-image layout. Its ids are looked up in that layout, so the more button's
     * id must exist there or setting the listener throws.
     */
    class HomeNewsLeftImageViewHolder extends BaseViewHolder<HomeNewsResponse.ListBean> {
        ImageView imageView;
        TextView titleView;
        TextView dateView;
        TextView typeLabel;
        TextView moreButton;
        public HomeNewsLeftImageViewHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.tv_left_news_type);
            moreButton = (TextView) itemView.findViewById(R.id.tv_left_news_more);
            imageView = (ImageView) itemView.findViewById(R.id.iv_left_news_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_left_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_left_news_time);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
                }
            });
        }
    }

    /**
     * Holder for the single-image layout.
     */
    class HomeNewsSingleImageViewHolder extends BaseViewHolder<HomeNewsResponse.ListBean> {

        ImageView imageView;
        TextView titleView;
        TextView dateView;
        TextView typeLabel;
        TextView moreButton;

        public HomeNewsSingleImageViewHolder(View itemView) {
            super(itemView);
            // The single-image and triple-image holders both look up tv_image_news_type, so both
            // layouts must define that id.
            typeLabel = (TextView) itemView.findViewById(R.id.tv_image_news_type);
            moreButton = (TextView) itemView.findViewById(R.id.tv_single_news_more);
            titleView = (TextView) itemView.findViewById(R.id.tv_single_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_single_news_time);
            imageView = (ImageView) itemView.findViewById(R.id.iv_single_news_image);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
                }
            });
        }
    }

    /**
     * Holder for the triple-image layout; its three image views are filled in order from the first
     * three pictures.
     */
    class HomeNewsTripleImageViewHolder extends BaseViewHolder<HomeNewsResponse.ListBean> {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView titleView;
        TextView dateView;
        TextView typeLabel;
        TextView moreButton;

        public HomeNewsTripleImageViewHolder(View itemView) {
            super(itemView);
            typeLabel = (TextView) itemView.findViewById(R.id.tv_image_news_type);
            moreButton = (TextView) itemView.findViewById(R.id.tv_triple_news_more);
            titleView = (TextView) itemView.findViewById(R.id.tv_triple_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_triple_news_time);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_triple_news_image3);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
                }
            });
        }
    }
}
