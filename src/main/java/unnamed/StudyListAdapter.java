/*
 * Lists study items with a picture, title, creation time and a read or unread label.
 * onBindViewHolder does all of the binding straight from the typed data list. It loads the title
 * image with Glide and falls back to a local picture. StudyViewHolder mainly caches the four views
 * it finds in study_item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.CourseListResponse;
import com.http.response.GetStudyListResponse;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class StudyListAdapter extends BaseRecyclerAdapter<GetStudyListResponse.ContentBean.DataBean> {

    public StudyListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.study_item, parent, false);
        return new StudyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter is typed, so the item needs no cast.
        GetStudyListResponse.ContentBean.DataBean entity = getDataList().get(position);
        String title = entity.getTitle();
        String img = entity.getTitleImg();
        String createTime = entity.getCreateTime();

        boolean isRead = entity.isHasRead();

        //加载图片
        ImageView imageView = ((StudyViewHolder) holder).iconView;
        // A null or empty URL shows the local picture directly. Otherwise that picture is Glide's
        // placeholder until the image loads, so either branch replaces whatever a recycled row
        // showed.
        if (img != null && !img.isEmpty()) {
            Glide.with(getContext())
                    .load(img)
                    .placeholder(R.drawable.simple_picture)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.simple_picture);
        }
        ((StudyViewHolder) holder).titleView.setText(title);
        ((StudyViewHolder) holder).timeView.setText(createTime);
        // isHasRead decides both the label text and its color: the className color when read,
        // theme_red when unread.
        if (isRead) {
            ((StudyViewHolder) holder).statusView.setText("已读");
            ((StudyViewHolder) holder).statusView.setTextColor(getContext().getResources().getColor(R.color.className));
        } else {
            ((StudyViewHolder) holder).statusView.setText("未读");
            ((StudyViewHolder) holder).statusView.setTextColor(getContext().getResources().getColor(R.color.theme_red));
        }


    }

    /**
     * 绑定VIewHolder
     */
    class StudyViewHolder extends BaseViewHolder<CourseListResponse.ContentBean> {
        /**
         * Filled by the constructor from study_item's view ids and read by onBindViewHolder.
         */
        ImageView iconView;
        TextView titleView;
        TextView statusView;
        TextView timeView;


        public StudyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iconView);
            titleView = view.findViewById(R.id.titleView);
            statusView = view.findViewById(R.id.statusView);
            timeView = view.findViewById(R.id.timeView);
        }

        @Override
        public void setData(CourseListResponse.ContentBean entity) {
            iconView.setImageResource(R.drawable.articles);
            statusView.setText("未读");
        }
    }

}
