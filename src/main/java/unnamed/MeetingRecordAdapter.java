/*
 * Binds meeting records to a three-text row showing the hold time, the notice name and the meeting
 * type, copied without any formatting. The base adapter owns the data list and calls setData; the
 * holder only maps fields to views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.MeetingRecordEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;
import com.chinamobile.qt.R;

public class MeetingRecordAdapter extends BaseRecyclerAdapter<MeetingRecordEntity> {

    private Context context;

    public MeetingRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_meeting_record, parent, false);
        return new MeetingRecordHolder(v);
    }

    class MeetingRecordHolder extends BaseViewHolder<MeetingRecordEntity> {
        private TextView holdTimeText;
        private TextView noticeNameText;
        private TextView meetingTypeText;

        public MeetingRecordHolder(View itemView) {
            super(itemView);
            // Scales the inflated row for the screen before the text views are looked up.
            AutoUtils.autoSize(itemView);
            holdTimeText = itemView.findViewById(R.id.txt_meeting_time);
            noticeNameText = itemView.findViewById(R.id.txt_meeting_notice_name);
            meetingTypeText = itemView.findViewById(R.id.txt_meeting_type);
        }

        @Override
        public void setData(MeetingRecordEntity entity) {
            // The base binding runs first, and then this row's own texts are filled.
            super.setData(entity);
            holdTimeText.setText(entity.getHoldMeetingTime());
            noticeNameText.setText(entity.getMeetingNoticeName());
            meetingTypeText.setText(entity.getMeetingType());
        }
    }
}
