/*
 * Binds each row of the timeline. onCreateViewHolder inflates view_study_line_item, and
 * StudyLineHolder looks up the three text views once per row view. On every bind the holder copies
 * the bean's title, creation time and course duration into those views. The texts appear exactly
 * as the bean holds them, with no formatting here.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.StudyLineResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

/**
 * Rows of the study timeline: the course studied, when, and for how long.
 */
public class StudyLineAdapter extends BaseRecyclerAdapter<StudyLineResponse.ContentBean.ListBean> {

    private Context context;

    public StudyLineAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and attachToRoot false, because the RecyclerView
        // adds the row view itself.
        return new StudyLineHolder(LayoutInflater.from(context).inflate(R.layout.view_study_line_item, parent, false));
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class StudyLineHolder extends BaseViewHolder<StudyLineResponse.ContentBean.ListBean> {

        private TextView titleText;
        private TextView timeText;
        private TextView durationText;

        public StudyLineHolder(View itemView) {
            super(itemView);
            // The views are found once per row view here, so setData does no lookup on each bind.
            titleText = (TextView) itemView.findViewById(R.id.tv_study_line_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_study_line_time);
            durationText = (TextView) itemView.findViewById(R.id.tv_study_line_duration);
        }

        @Override
        public void setData(StudyLineResponse.ContentBean.ListBean data) {
            super.setData(data);
            // TextView.setText shows null as empty text, so a missing title or time leaves the
            // field blank.
            titleText.setText(data.getTitle());
            timeText.setText(data.getCreateTime());
            durationText.setText(data.getCourseDuration());
        }
    }
}
