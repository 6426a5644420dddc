/*
 * Binds study task entries into rows with a title, organization, time, expected time, progress
 * text and a round progress bar. Each text is set to the entry's value, or to empty text when that
 * value is null or empty, so a recycled row never shows an earlier task's text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.StudyTaskEntity;
import com.vondear.rxui.view.roundprogressbar.RxRoundProgressBar;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class StudyTaskAdapter extends BaseRecyclerAdapter<StudyTaskEntity> {

    private Context context;

    public StudyTaskAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyTaskHolder(LayoutInflater.from(context).inflate(R.layout.view_studytask_item, parent, false));
    }

    class StudyTaskHolder extends BaseViewHolder<StudyTaskEntity> {

        private TextView titleText;
        private TextView orgText;
        private TextView timeText;
        private TextView expectTimeText;
        private TextView progressText;
        private RxRoundProgressBar progressBar;

        public StudyTaskHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_item_studytask_title);
            orgText = (TextView) itemView.findViewById(R.id.tv_item_studytask_org);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_studytask_time);
            expectTimeText = (TextView) itemView.findViewById(R.id.tv_item_studytask_expecttime);
            progressText = (TextView) itemView.findViewById(R.id.tv_item_studytask_progresstext);
            progressBar = (RxRoundProgressBar) itemView.findViewById(R.id.rpb_item_studytask_progress);
        }

        @Override
        public void setData(StudyTaskEntity data) {
            // The base holder's setData runs first, and the views are then filled from the same
            // entry.
            super.setData(data);
            // TextUtils.isEmpty treats null and "" alike, so both reach the else branch and clear
            // the view.
            if (!TextUtils.isEmpty(data.getTitle())){
                titleText.setText(data.getTitle());
            } else {
                titleText.setText("");
            }

            if (!TextUtils.isEmpty(data.getOrg())){
                orgText.setText(data.getOrg());
            } else {
                orgText.setText("");
            }

            if (!TextUtils.isEmpty(data.getTime())){
                timeText.setText(data.getTime());
            } else {
                timeText.setText("");
            }

            if (!TextUtils.isEmpty(data.getExpectTime())){
                expectTimeText.setText(data.getExpectTime());
            } else {
                expectTimeText.setText("");
            }

            // Progress appears twice: as text from getProgress and as the bar value from
            // getProgressF. The two are read separately and not checked against each other.
            if (!TextUtils.isEmpty(data.getProgress())){
                progressText.setText(data.getProgress());
            } else {
                progressText.setText("");
            }

            // setProgress is called on every bind, so the bar is reset to the current task's value
            // even when the progress text is empty.
            progressBar.setProgress(data.getProgressF());
        }
    }
}
