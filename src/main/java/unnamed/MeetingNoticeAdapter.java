/*
 * Lists meeting notices, colours each row by its state, and makes the state label a tap target. A
 * row with state "1" is shown in grey with one label; any other state is shown in dark text with a
 * light red label and a different text. Tapping the label opens MeetingContentActivity only when
 * the state is "0"; before starting the activity, the tap stores the notice in MyApplication. Taps
 * on rows in any other state, including a null state, do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingNoticeEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.view.activity.MeetingContentActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;
import com.chinamobile.qt.R;

public class MeetingNoticeAdapter extends BaseRecyclerAdapter<MeetingNoticeEntity> {

    private Context context;

    public MeetingNoticeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_meeting_notice, parent, false);
        return new MeetingNoticeHolder(v);
    }

    class MeetingNoticeHolder extends BaseViewHolder<MeetingNoticeEntity> {
        private TextView meetingNameText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView locationText;
        private TextView stateText;

        public MeetingNoticeHolder(View itemView) {
            super(itemView);
            // Lets the autolayout library scale the row's dimensions to the screen before the
            // child views are looked up.
            AutoUtils.autoSize(itemView);
            meetingNameText = itemView.findViewById(R.id.txt_meeting_name);
            startTimeText = itemView.findViewById(R.id.txt_start_time);
            endTimeText = itemView.findViewById(R.id.txt_end_time);
            locationText = itemView.findViewById(R.id.txt_meeting_location);
            stateText = itemView.findViewById(R.id.txt_meeting_state);
        }

        @Override
        public void setData(MeetingNoticeEntity entity) {
            super.setData(entity);
            // The listener is attached again on every bind, so it always captures the entity
            // currently bound to this holder.
            stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Putting the constant first means a null state skips the tap instead of
                    // throwing.
                    if ("0".equals(entity.getState())) {
                        // The notice reaches the next screen through an application-wide field
                        // rather than intent extras, so it must be set before startActivity.
                        MyApplication.setMeetingNotice(entity);
                        Intent intent = new Intent();
                        intent.setClass(context, MeetingContentActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Both branches set all five colours, so a recycled row never keeps the colours of the
            // row it showed before.
            if ("1".equals(entity.getState())) {
                meetingNameText.setTextColor(context.getResources().getColor(R.color.grey));
                startTimeText.setTextColor(context.getResources().getColor(R.color.grey));
                endTimeText.setTextColor(context.getResources().getColor(R.color.grey));
                locationText.setTextColor(context.getResources().getColor(R.color.grey));
                stateText.setTextColor(context.getResources().getColor(R.color.grey));
            } else {
                meetingNameText.setTextColor(context.getResources().getColor(R.color.black_deep));
                startTimeText.setTextColor(context.getResources().getColor(R.color.black_deep));
                endTimeText.setTextColor(context.getResources().getColor(R.color.black_deep));
                locationText.setTextColor(context.getResources().getColor(R.color.black_deep));
                stateText.setTextColor(context.getResources().getColor(R.color.red_light));
            }
            meetingNameText.setText(entity.getMeetingName());
            startTimeText.setText(entity.getStartTime());
            endTimeText.setText(entity.getEndTime());
            locationText.setText(entity.getLocation());
            // Only state "1" gets the first label; "0", null and any other value get the second.
            stateText.setText("1".equals(entity.getState()) ? "已结束" : "视频会议");
        }
    }
}
