/*
 * Renders a news list in four row styles: text only, image on top, image on the right, and three
 * images. It uses the same selection rules as HomeNewsAdapter, but with its own layouts and
 * response type. getItemViewType chooses the style from the item's image type string and picture
 * count. onCreateViewHolder inflates the matching layout with the parent's context, and
 * onBindViewHolder dispatches on the holder's class to fill the title, release date and images.
 * Image URLs are ApiService.Base_URL plus each picture path, loaded by Glide with a placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.NewsListResponse;

import java.util.List;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class NewsListAdapter extends BaseRecyclerAdapter<NewsListResponse.ListBean> {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; changing one side without the
     * other leaves a type with no layout.
     */
    private static final int TYPE_TEXT = 0;

    private static final int TYPE_IMAGE_TOP = 1;
    private static final int TYPE_IMAGE_RIGHT = 2;
    private static final int TYPE_THREE_IMAGES = 3;

    public  NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Remains null only for an unmatched type, and getItemViewType never returns anything but
        // these four constants.
        BaseViewHolder baseViewHolder = null;

        if (viewType == TYPE_IMAGE_TOP) {
            // Inflates with the parent's context without attaching; the RecyclerView adds the row
            // itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_top, viewGroup, false);
            baseViewHolder = new  ImageTopViewHolder(itemView);
        } else if (viewType == TYPE_THREE_IMAGES) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_three_pictures, viewGroup, false);
            baseViewHolder = new ThreeImagesViewHolder(itemView);
        } else if (viewType == TYPE_IMAGE_RIGHT) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_right, viewGroup, false);
            baseViewHolder = new ImageRightViewHolder(itemView);
        } else if (viewType == TYPE_TEXT) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text, viewGroup, false);
            baseViewHolder = new TextViewHolder(itemView);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder,int i) {
        // Dispatch is on the holder's class, so the picture list is fetched inside each branch
        // that needs it, and the text branch reads only the title and date.
        if(baseViewHolder instanceof ImageTopViewHolder) {
            List<NewsListResponse.ListBean.PicturesBean> pictures= getDataList().get(i).getPictures();
            ImageView imageView = ((ImageTopViewHolder) baseViewHolder).image;
            // The first picture fills the image; a null or empty list hides the image view.
            if (pictures != null && pictures.size() > 0) {
                // The relative path is appended to the base URL; for example, "/img/a.jpg" becomes
                // Base_URL followed by "/img/a.jpg".
                String url = ApiService.Base_URL+pictures.get( 0 ).getImgPath();
                    Glide
                            .with( getContext() )
                            .load( url )//加载这个图片
                            .placeholder( R.drawable.thumbnail1 )
                            .into( imageView );
                } else {
                    imageView.setVisibility( View.GONE );
                }
            ((ImageTopViewHolder)baseViewHolder).title.setText(getDataList().get(i).getTitle());
            ((ImageTopViewHolder)baseViewHolder).date.setText(getDataList().get(i).getReleaseDate());
        } else if(baseViewHolder instanceof  ThreeImagesViewHolder) {
            List<NewsListResponse.ListBean.PicturesBean> pictures= getDataList().get(i).getPictures();
            ImageView img1 = ((ThreeImagesViewHolder) baseViewHolder).image1;
            ImageView img2 = ((ThreeImagesViewHolder) baseViewHolder).image2;
            ImageView img3 = ((ThreeImagesViewHolder) baseViewHolder).image3;

            // All three slots are filled only when at least three pictures exist; otherwise all
            // three views are hidden, and with five pictures only indices 0 to 2 are shown.
            if (pictures != null && pictures.size() >= 3) {
                String url1 = "";
                String url2 = "";
                String url3 = "";
                for (int  j= 0;  j< 3;  j++) {
                    // These index reads are within bounds because of the size check above.
                    url1 = ApiService.Base_URL+pictures.get( 0 ).getImgPath();
                    url2 = ApiService.Base_URL+pictures.get( 1 ).getImgPath();
                    url3 = ApiService.Base_URL+pictures.get( 2 ).getImgPath();
                }
                // Each slot has a separate Glide request, so each image shows the placeholder
                // until its own load finishes.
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
            ((ThreeImagesViewHolder)baseViewHolder).title.setText(getDataList().get(i).getTitle());
            ((ThreeImagesViewHolder)baseViewHolder).date.setText(getDataList().get(i).getReleaseDate());
        } else if(baseViewHolder instanceof ImageRightViewHolder) {
            List<NewsListResponse.ListBean.PicturesBean> pictures= getDataList().get(i).getPictures();
            ImageView imageView = ((ImageRightViewHolder) baseViewHolder).image;
            // Same one-picture rule as the top-image branch.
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
            ((ImageRightViewHolder)baseViewHolder).title.setText(getDataList().get(i).getTitle());
            ((ImageRightViewHolder)baseViewHolder).date.setText(getDataList().get(i).getReleaseDate());
        } else if(baseViewHolder instanceof TextViewHolder) {
            ((TextViewHolder)baseViewHolder).title.setText(getDataList().get(i).getTitle());
            ((TextViewHolder)baseViewHolder).date.setText(getDataList().get(i).getReleaseDate());

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example trace: imgType "2" with one picture gives TYPE_IMAGE_RIGHT, "2" with an empty
        // list gives TYPE_TEXT, and "3" needs three pictures.
        NewsListResponse.ListBean dto = getDataList().get( position );
        int viewType;
        // A null image type means a text-only row, without looking at the pictures.
        if (dto.getImgType()==null) {
            viewType=TYPE_TEXT;
        } else {
            List<NewsListResponse.ListBean.PicturesBean> pictures = getDataList().get(position).getPictures();
            // The thresholds match those that onBindViewHolder checks, so an image layout is only
            // chosen when there are enough pictures to fill it.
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
        // The row count is the data list size.
        return getDataList().size();
    }

    /**
     * Text-only holder; its fields are written by onBindViewHolder, and its setData override only
     * defers to the base class.
     */
    class TextViewHolder extends BaseViewHolder<NewsListResponse.ListBean> {
        TextView title;
        TextView date;
        public TextViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_2_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_2_date );
        }

        @Override
        public void setData(NewsListResponse.ListBean listBean) {
            super.setData(listBean);
        }
    }

    /**
     * Holder for the image-right layout: title, date and one image view.
     */
    class ImageRightViewHolder extends BaseViewHolder<NewsListResponse.ListBean> {
        TextView title;
        TextView date;
        ImageView image;
        public ImageRightViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_3_date );
            image = (ImageView)itemView.findViewById( R.id.iv_news_3_image );
        }

        @Override
        public void setData(NewsListResponse.ListBean listBean) {
            super.setData(listBean);
        }
    }

    /**
     * Holder for the three-picture layout; image1 to image3 get pictures 0 to 2.
     */
    class ThreeImagesViewHolder extends BaseViewHolder<NewsListResponse.ListBean> {
        TextView title;
        TextView date;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        public ThreeImagesViewHolder(View itemView) {
            super( itemView );
            title = (TextView)itemView.findViewById( R.id.iv_news_6_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_6_date );
            image1 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_1 );
            image2 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_2 );
            image3 = (ImageView)itemView.findViewById( R.id.iv_news_6_image_3 );
        }

        @Override
        public void setData(NewsListResponse.ListBean listBean) {
            super.setData(listBean);
        }
    }


    /**
     * Holder for the image-top layout: one image, title and date.
     */
    class ImageTopViewHolder extends BaseViewHolder<NewsListResponse.ListBean> {
        ImageView image;
        TextView title;
        TextView date;
        public ImageTopViewHolder(View itemView) {
            super( itemView );
            image = (ImageView)itemView.findViewById( R.id.iv_news_1_image );
            title = (TextView)itemView.findViewById( R.id.iv_news_1_title );
            date = (TextView)itemView.findViewById( R.id.iv_news_1_date );
        }

        /**
         * Defers entirely to the base setData, since the title, date and image are written in
         * onBindViewHolder.
         */
        @Override
        public void setData(NewsListResponse.ListBean listBean) {
            super.setData(listBean);
        }
    }
}
