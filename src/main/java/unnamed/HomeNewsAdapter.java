/*
 * Shows home news items in four row styles: plain text, one image on top, one image on the right,
 * and three images. getItemViewType picks a style for each item from its image type string and its
 * picture count. onCreateViewHolder then inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder's class to fill the title, release date and any
 * images. Image URLs are built by prefixing each picture's path with ApiService.Base_URL, and
 * Glide loads them with a shared placeholder. All three methods read the same item from the base
 * class's data list by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.HomeNewsZRResponse;

import java.util.List;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class HomeNewsAdapter extends BaseRecyclerAdapter<HomeNewsZRResponse.ListBean> {

    /**
     * View-type codes returned by getItemViewType; they must stay distinct because
     * onCreateViewHolder compares against them to choose a layout.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE_TOP = 1;
    private static final int TYPE_IMAGE_RIGHT = 2;
    private static final int TYPE_THREE_IMAGES = 3;

    /**
     * Used for every layout inflation, while Glide loads use the base class's getContext()
     * instead.
     */
    private Context context;

    public HomeNewsAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown type, which cannot occur because getItemViewType returns
        // one of these four constants on every path.
        BaseViewHolder baseViewHolder=null;
        if (viewType == TYPE_IMAGE_TOP) {
            View layout = LayoutInflater.from( context ).inflate( R.layout.item_home_image_top, parent, false );
            baseViewHolder = new HomeImageTopViewHolder(layout);
        } else if (viewType == TYPE_THREE_IMAGES) {
            View layout = LayoutInflater.from( context ).inflate( R.layout.item_home_three_pictures, parent, false );
            baseViewHolder = new HomeThreeImagesViewHolder(layout);
        } else if (viewType == TYPE_IMAGE_RIGHT) {
            View layout = LayoutInflater.from( context ).inflate( R.layout.item_home_image_right, parent, false );
            baseViewHolder = new HomeImageRightViewHolder(layout);
        } else if (viewType == TYPE_TEXT) {
            View layout = LayoutInflater.from( context ).inflate( R.layout.item_home_text, parent, false );
            baseViewHolder = new HomeTextViewHolder(layout);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Fetched once before the branches; the text-only branch does not use it.
        List<HomeNewsZRResponse.ListBean.PicturesBean> pictures=getDataList().get(position).getPictures();
        // Branches test the holder's class, not the view type, so each holder is filled with the
        // fields that its own layout defines.
        if(holder instanceof HomeImageTopViewHolder) {
            ImageView imageView = ((HomeImageTopViewHolder) holder).image;
            // The first picture feeds the single image; a null or empty list hides the image view
            // instead.
            if (pictures != null && pictures.size() > 0) {
                // The picture path is relative; for example, a path "/img/a.jpg" becomes Base_URL
                // followed by "/img/a.jpg".
                String url = ApiService.Base_URL+pictures.get( 0 ).getImgPath();
                Glide
                        .with( getContext() )
                        .load( url )//加载这个图片
                        .placeholder( R.drawable.thumbnail1 )
                        .into( imageView );
            } else {
                imageView.setVisibility( View.GONE );
            }
            ((HomeImageTopViewHolder)holder).title.setText(getDataList().get(position).getTitle());
            ((HomeImageTopViewHolder)holder).date.setText(getDataList().get(position).getReleaseDate());
        } else if(holder instanceof  HomeThreeImagesViewHolder) {
            ImageView img1 = ((HomeThreeImagesViewHolder) holder).image1;
            ImageView img2 = ((HomeThreeImagesViewHolder) holder).image2;
            ImageView img3 = ((HomeThreeImagesViewHolder) holder).image3;

            // Needs at least three pictures; with fewer, all three image views are hidden together
            // rather than partly filled, and a list of four or more uses only the first three.
            if (pictures != null && pictures.size() >= 3) {
                String url1 = "";
                String url2 = "";
                String url3 = "";
                for (int  j= 0;  j< 3;  j++) {
                    // Indices 0 to 2 stay in bounds because the enclosing check guarantees at
                    // least three entries.
                    url1 = ApiService.Base_URL+pictures.get( 0 ).getImgPath();
                    url2 = ApiService.Base_URL+pictures.get( 1 ).getImgPath();
                    url3 = ApiService.Base_URL+pictures.get( 2 ).getImgPath();
                }
                // Each slot gets its own Glide request, so each shows the placeholder until its
                // own image loads.
                Glide
                        .with( getContext() )
                        .load( url1 )//加载这个图片
                        .placeholder( R.drawable.thumbnail1 )
                        .into( img1 );
                Glide
                        .with( getContext() )
                        .load( url2 )//加载这个图片
                        .placeholder( R.drawable.thumbnail1 )
                        .into( img2 );
                Glide
                        .with( getContext() )
                        .load( url3 )//加载这个图片
                        .placeholder( R.drawable.thumbnail1 )
                        .into( img3 );
            } else {
                img1.setVisibility( View.GONE );
                img2.setVisibility( View.GONE );
                img3.setVisibility( View.GONE );
            }
            ((HomeThreeImagesViewHolder)holder).title.setText(getDataList().get(position).getTitle());
            ((HomeThreeImagesViewHolder)holder).date.setText(getDataList().get(position).getReleaseDate());
        } else if(holder instanceof HomeImageRightViewHolder) {
            ImageView imageView = ((HomeImageRightViewHolder) holder).image;
            // Same rule as the top-image row: the first picture is shown, or the image is hidden
            // when there is none.
            if (pictures != null && pictures.size() > 0) {
                String url = ApiService.Base_URL+pictures.get( 0 ).getImgPath();
                Glide
                        .with( getContext() )
                        .load( url )//加载这个图片
                        .placeholder( R.drawable.thumbnail1 )
                        .into( imageView );
            } else {
                imageView.setVisibility( View.GONE );
            }
            ((HomeImageRightViewHolder)holder).title.setText(getDataList().get(position).getTitle());
            ((HomeImageRightViewHolder)holder).date.setText(getDataList().get(position).getReleaseDate());
        } else if(holder instanceof HomeTextViewHolder) {
            ((HomeTextViewHolder)holder).title.setText(getDataList().get(position).getTitle());
            ((HomeTextViewHolder)holder).date.setText(getDataList().get(position).getReleaseDate());

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: imgType "3" with two pictures falls back to TYPE_TEXT, and imgType "1" with a
        // null list also gives TYPE_TEXT.
        HomeNewsZRResponse.ListBean dto = getDataList().get( position );
        int viewType;
        // A null image type means a text-only row, whatever the pictures hold.
        if (dto.getImgType()==null) {
            viewType=TYPE_TEXT;
        } else {
            List<HomeNewsZRResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            // The picture thresholds here match the ones onBindViewHolder checks, so an image
            // layout is only chosen when the item has enough pictures to fill it.
            if ("1".equals( dto.getImgType() )) {
                viewType = pictures != null && pictures.size() > 0 ? TYPE_IMAGE_TOP : TYPE_TEXT;
            } else if ("2".equals( dto.getImgType() )) {
                viewType = pictures != null && pictures.size() > 0 ? TYPE_IMAGE_RIGHT : TYPE_TEXT;
            } else if ("3".equals( dto.getImgType() )) {
                viewType = pictures != null && pictures.size() >= 3 ? TYPE_THREE_IMAGES : TYPE_TEXT;
            } else viewType = TYPE_TEXT;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Reports exactly the data list size as the row count.
        return getDataList().size();
    }
    /**
     * Holder for text-only rows: title and date only.
     */
    class HomeTextViewHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        TextView title;
        TextView date;
        public HomeTextViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_2_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_2_date );
        }
    }

    /**
     * Holder for the image-right layout: title, date and one image.
     */
    class HomeImageRightViewHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        TextView title;
        TextView date;
        ImageView image;
        public HomeImageRightViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_3_date );
            image = (ImageView)itemView.findViewById( R.id.iv_news_3_image );
        }
    }

    /**
     * Holder for the three-picture layout; image1 to image3 receive pictures 0 to 2 in order.
     */
    class HomeThreeImagesViewHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        TextView title;
        TextView date;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        public HomeThreeImagesViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_6_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_6_date );
            image1 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_1 );
            image2 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_2 );
            image3 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_3 );
        }
    }

    /**
     * Holder for the image-top layout: one image plus title and date.
     */
    class HomeImageTopViewHolder extends BaseViewHolder<HomeNewsZRResponse.ListBean> {
        ImageView image;
        TextView title;
        TextView date;
        public HomeImageTopViewHolder(View itemView) {
            super( itemView );
            image = (ImageView)itemView.findViewById( R.id.iv_news_1_image );
            title = (TextView)itemView.findViewById( R.id.iv_news_1_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_1_date );
        }

    }
}
