/*
 * Renders a mixed news feed in which each row uses one of four layouts. getItemViewType picks a
 * layout for each item from its channel type, its attribute content type and its picture count.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it after checking
 * the holder's class. Release dates are cut to yyyy-MM-dd, and picture paths are joined to
 * ApiService.Base_URL. Items of channel type 3 always use the large layout, show an origin line,
 * and fall back to a default image when they have no pictures.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.HomeNewsListResponse;
import com.http.response.HomeNewsZRResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class NewsListAdapter2 extends BaseRecyclerAdapter<HomeNewsListResponse.ContentBean.ContentIndexDtosBean> {
    private Context context;
    /**
     * View type codes, shared by getItemViewType, which returns them, and onCreateViewHolder,
     * which maps them to layouts.
     */
    private static final int TYPE_TEXT_ONLY = 0;
    private static final int TYPE_LARGE_IMAGE = 1;
    private static final int TYPE_SINGLE_IMAGE = 2;
    private static final int TYPE_TRIPLE_IMAGE = 3;

    public NewsListAdapter2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Stays null for any other code, but getItemViewType only ever returns these four.
        BaseViewHolder holder = null;
        if (viewType == TYPE_LARGE_IMAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_news_large_image, parent, false);
            holder = new LargeImageHolder(v);
        } else if (viewType == TYPE_TRIPLE_IMAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_news_three_image, parent, false);
            holder = new TripleImageHolder(v);
        } else if (viewType == TYPE_SINGLE_IMAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_news_single_image, parent, false);
            holder = new SingleImageHolder(v);
        } else if (viewType == TYPE_TEXT_ONLY) {
            v = LayoutInflater.from(context).inflate(R.layout.item_news_text_only, parent, false);
            holder = new TextOnlyHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Reads the entity from the base adapter's data list at the adapter position.
        HomeNewsListResponse.ContentBean.ContentIndexDtosBean entity = getDataList().get(position);
        List<HomeNewsListResponse.ContentBean.ContentIndexDtosBean.PicturesBean> pictures = entity.getPictures();
        // A channel type of 3 selects the large layout, the default image when there are no
        // pictures, and the visible origin line.
        int channelType = entity.getFromChannelType();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        String releaseDate = getDataList().get(position).getReleaseDate();
        // An empty or null release date skips parsing and leaves the date blank; a parseable one
        // is parsed and reprinted, which keeps only its yyyy-MM-dd prefix.
        if (!TextUtils.isEmpty(releaseDate)) {
            try {
                date = dateFormat.format(dateFormat.parse(releaseDate));
            } catch (ParseException e) {
                Logger.error("parse error", e.toString());
            }
        }
        String source = getDataList().get(position).getOrigin();
        // Replacing null with an empty string stops Java string concatenation from printing "null"
        // after the origin prefix.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        if (holder instanceof LargeImageHolder) {
            ImageView imgView = ((LargeImageHolder) holder).image;
            String photo = "";
            if (pictures != null && pictures.size() > 0) {
                photo = pictures.get(0).getPicPaths();//1.获取图片
                // A path without "http" is treated as relative and joined to the base URL, for
                // example "/img/a.jpg" becomes Base_URL + "/img/a.jpg"; an absolute URL is used as
                // is.
                if (!photo.contains("http")) {
                    photo = ApiService.Base_URL + photo;
                }
                // skipMemoryCache(true) makes Glide skip its in-memory cache for this image on
                // every bind.
                Glide.with(getContext()).load(photo).skipMemoryCache(true).placeholder(R.drawable.com_defult_bg).into(imgView);
            } else {//2.无图时
                // getItemViewType sends an item of another channel type here only when it has
                // pictures, so in practice the no-picture case is a channel-3 item, which gets the
                // default image.
                if (channelType != 3) {
                    imgView.setVisibility(View.GONE);
                } else//channelType=3时加载默认图片
                    Glide.with(getContext()).load(R.drawable.com_defult_bg).skipMemoryCache(true).into(imgView);
            }
            ((LargeImageHolder) holder).title.setText(getDataList().get(position).getTitle());
            ((LargeImageHolder) holder).date.setText(date);
            // The origin line is the news_origin string followed by the source, and it is shown
            // only for channel 3.
            if (channelType == 3) {
                ((LargeImageHolder) holder).origin.setVisibility(View.VISIBLE);
                ((LargeImageHolder) holder).origin.setText(context.getString(R.string.news_origin) + source);
            } else {
                ((LargeImageHolder) holder).origin.setVisibility(View.GONE);
            }

        } else if (holder instanceof TripleImageHolder) {
            ImageView imgView1 = ((TripleImageHolder) holder).image1;
            ImageView imgView2 = ((TripleImageHolder) holder).image2;
            ImageView imgView3 = ((TripleImageHolder) holder).image3;
            String photo1 = "";
            String photo2 = "";
            String photo3 = "";
            // The triple layout needs at least three pictures; any after the third are ignored.
            if (pictures != null && pictures.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    // Unlike the large layout, these paths always get the base URL prefix, even
                    // when they already contain "http".
                    photo1 = ApiService.Base_URL + pictures.get(0).getPicPaths();
                    photo2 = ApiService.Base_URL + pictures.get(1).getPicPaths();
                    photo3 = ApiService.Base_URL + pictures.get(2).getPicPaths();
                }

                Glide.with(getContext()).load(photo1).placeholder(R.drawable.ic_photo).into(imgView1);
                Glide.with(getContext()).load(photo2).placeholder(R.drawable.ic_photo).into(imgView2);
                Glide.with(getContext()).load(photo3).placeholder(R.drawable.ic_photo).into(imgView3);
            } else {
                // All three images are hidden when there are fewer than three pictures.
                imgView1.setVisibility(View.GONE);
                imgView2.setVisibility(View.GONE);
                imgView3.setVisibility(View.GONE);
            }
            ((TripleImageHolder) holder).title.setText(getDataList().get(position).getTitle());
            ((TripleImageHolder) holder).date.setText(date);

        } else if (holder instanceof SingleImageHolder) {
            ImageView imgView = ((SingleImageHolder) holder).image;
            String photo = "";
            if (pictures != null && pictures.size() > 0) {
                // The base URL is always prefixed here, with no check for an absolute path.
                photo = ApiService.Base_URL + pictures.get(0).getPicPaths();
                Glide.with(getContext()).load(photo).placeholder(R.drawable.ic_photo).into(imgView);
            } else {
                imgView.setVisibility(View.GONE);
            }
            ((SingleImageHolder) holder).title.setText(getDataList().get(position).getTitle());
            ((SingleImageHolder) holder).date.setText(date);

        } else if (holder instanceof TextOnlyHolder) {
            ((TextOnlyHolder) holder).title.setText(getDataList().get(position).getTitle());
            ((TextOnlyHolder) holder).date.setText(date);

            // Same origin rule as the large layout: shown with the prefix for channel 3 and hidden
            // otherwise.
            if (channelType == 3) {
                ((TextOnlyHolder) holder).origin.setVisibility(View.VISIBLE);
                ((TextOnlyHolder) holder).origin.setText(context.getString(R.string.news_origin) + source);
            } else {
                ((TextOnlyHolder) holder).origin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Traces: a channel-3 item is large whatever its show type; show type "1" with pictures is
        // large; "2" with pictures is single; "3" with only 2 pictures falls back to text only; an
        // unknown show type is text only.
        HomeNewsListResponse.ContentBean.ContentIndexDtosBean entity = getDataList().get(position);
        int channelType = entity.getFromChannelType();
        String showtype = entity.getAttrContentType();//1: large, 2: single, 3: three
        if (channelType == 3) {
            return TYPE_LARGE_IMAGE;
        }

        if (showtype == null) {//无showtype时只有文字
            return TYPE_TEXT_ONLY;
        } else {
            List<HomeNewsListResponse.ContentBean.ContentIndexDtosBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            if ("1".equals(showtype)) {
                return (pictures != null && pictures.size() > 0) ? TYPE_LARGE_IMAGE : TYPE_TEXT_ONLY;
            } else if ("2".equals(showtype)) {
                return (pictures != null && pictures.size() > 0) ? TYPE_SINGLE_IMAGE : TYPE_TEXT_ONLY;
            } else if ("3".equals(showtype)) {
                // The triple layout requires at least three pictures, matching the check in
                // onBindViewHolder.
                return (pictures != null && pictures.size() >= 3) ? TYPE_TRIPLE_IMAGE : TYPE_TEXT_ONLY;
            } else
                return TYPE_TEXT_ONLY;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the base adapter's data list, the same list that binding reads.
        return getDataList().size();
    }

    /**
     * These holders are typed to HomeNewsZRResponse.ListBean, but onBindViewHolder fills their
     * fields directly.
     */
    class LargeImageHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        ImageView image;
        TextView title;
        TextView date;
        TextView origin;

        public LargeImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
            title = itemView.findViewById(R.id.txt_title);
            date = itemView.findViewById(R.id.txt_date);
            origin = itemView.findViewById(R.id.txt_source);
        }
    }

    class TripleImageHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView title;
        TextView date;

        public TripleImageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_three_title);
            date = itemView.findViewById(R.id.txt_three_date);
            image1 = itemView.findViewById(R.id.img_photo1);
            image2 = itemView.findViewById(R.id.img_photo2);
            image3 = itemView.findViewById(R.id.img_photo3);
        }
    }

    class SingleImageHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        TextView title;
        TextView date;
        ImageView image;

        public SingleImageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_single_title);
            date = itemView.findViewById(R.id.txt_single_date);
            image = itemView.findViewById(R.id.img_single_photo);
        }
    }

    class TextOnlyHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        TextView title;
        TextView date;
        TextView origin;

        public TextOnlyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_text_title);
            date = itemView.findViewById(R.id.txt_text_date);
            origin = itemView.findViewById(R.id.txt_text_source);
        }
    }

}
