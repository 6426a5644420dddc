/*
 * Binds course-tree entries that carry a read status to rows of the same layout that
 * CourseListAdapter uses. Here, binding happens in onBindViewHolder. It reads item i from the base
 * class's data list and writes into the fields of the holder made by onCreateViewHolder. Its casts
 * to CourseTreeViewHolder rely on every holder coming from this adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.CourseTreeReadStatusResponse;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class CourseTreeAdapter extends BaseRecyclerAdapter<CourseTreeReadStatusResponse.ContentBean.DataBean>{
    public CourseTreeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context instead of a stored one, while the base class's
        // getContext() is still used for Glide and colors.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_course_tree, viewGroup,false);
        return new CourseTreeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        String title = getDataList().get(i).getTitle();
        String imgUrl = getDataList().get(i).getTitleImg();
        String time = getDataList().get(i).getCreateTime();
        boolean isRead = getDataList().get(i).isHasRead();

        //加载图片
        ImageView imageView = ((CourseTreeViewHolder)baseViewHolder).image;
        // A null or empty URL skips Glide and sets the placeholder drawable directly; otherwise
        // the placeholder shows until the image arrives.
        if (imgUrl != null && !imgUrl.isEmpty() ){
            Glide
                    .with(getContext())
                    .load(imgUrl)//加载这个图片
                    .placeholder(R.drawable.thumbnail1)
                    .into(imageView);
        }else {
            imageView.setImageResource(R.drawable.thumbnail1);
        }

        //加载标题
        ((CourseTreeViewHolder) baseViewHolder).title.setText(title);
        ((CourseTreeViewHolder) baseViewHolder).time.setText(time);

        // Each branch sets both the text and the color, so a recycled row never keeps the previous
        // item's read state or tint.
        if (isRead) {
            ((CourseTreeViewHolder)baseViewHolder).readStatus.setText("已读");
            ((CourseTreeViewHolder)baseViewHolder).readStatus.setTextColor(getContext().getResources().getColor(R.color.config_color_c222222));
        }else {
            ((CourseTreeViewHolder)baseViewHolder).readStatus.setText("未读");
            ((CourseTreeViewHolder)baseViewHolder).readStatus.setTextColor(getContext().getResources().getColor(R.color.config_color_f37140));
        }
    }


    /**
     * A view cache that looks up the four views once, so binding does not search the layout again
     * for each row.
     */
    class CourseTreeViewHolder extends BaseViewHolder<CourseTreeReadStatusResponse.ContentBean>{
        ImageView image;
        TextView title;
        TextView readStatus;
        TextView time;
        public CourseTreeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_news_course_tree);
            title = (TextView) itemView.findViewById(R.id.tv_no_zixun_description);
            readStatus = (TextView) itemView.findViewById(R.id.tv_read_status);
            time = (TextView) itemView.findViewById(R.id.tv_news_end_time);
        }
    }
}
