/*
 * Shows course entries in a recycler list: onCreateViewHolder inflates the shared course-tree row
 * layout and wraps it in a holder. That holder's setData fills the cover, title, time and read
 * label from one CourseInfo. The context passed in is kept, and it is used both for inflating rows
 * and for Glide image loads.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.GetCourseListByCourseIdResponse;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class CourseListAdapter extends BaseRecyclerAdapter<GetCourseListByCourseIdResponse.CourseInfo> {

    /**
     * Kept here as well as in the base class so that the inner holder can reach it for its Glide
     * calls.
     */
    private Context context;

    public CourseListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_course_tree,viewGroup,false);
        return new CourseInfoViewHolder(view);
    }

    class CourseInfoViewHolder extends BaseViewHolder<GetCourseListByCourseIdResponse.CourseInfo>{

        private ImageView coverImage;
        private TextView titleText;
        private TextView timeText;
        private TextView readText;

        public CourseInfoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_news_course_tree);
            titleText = (TextView)itemView.findViewById(R.id.tv_no_zixun_description);
            timeText = (TextView)itemView.findViewById(R.id.tv_news_end_time);
            readText = (TextView)itemView.findViewById(R.id.tv_read_status);
        }

        @Override
        public void setData(GetCourseListByCourseIdResponse.CourseInfo courseInfo) {
            // asBitmap() makes Glide decode the cover as a still bitmap, and the placeholder
            // drawable shows until the load completes.
            Glide.with(context).load(courseInfo.getCoverImg()).asBitmap().placeholder(R.drawable.thumbnail1).into(coverImage);
            titleText.setText(courseInfo.getTitle());
            timeText.setText(courseInfo.getTime());
            // The label depends only on isHasRead(), and both outcomes set text, so a reused row
            // never keeps the previous item's label.
            readText.setText(courseInfo.isHasRead()?"已读":"未读");
        }
    }
}
