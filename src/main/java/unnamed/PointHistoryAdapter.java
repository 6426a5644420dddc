/*
 * Binds point history entries into rows showing the rule name, the creation time and the points
 * earned. All values are read from getDataList by position in onBindViewHolder. A missing rule or
 * time is shown as empty text, so a recycled row does not keep old values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.HistoryPointListResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class PointHistoryAdapter extends BaseRecyclerAdapter<HistoryPointListResponse.ContentBean.PointHistoryListBean.DataBean> {

    private Context context;

    public PointHistoryAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointHistoryHolder(LayoutInflater.from(context).inflate(R.layout.view_point_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each value is read by index from getDataList; the holder has no setData of its own.
        String rule = getDataList().get(position).getPointRuleName();
        String time = getDataList().get(position).getCreateTime();
        int pointCount = getDataList().get(position).getPoint();
        // The holder is cast to PointHistoryHolder, the only type onCreateViewHolder returns.
        TextView ruleText = ((PointHistoryHolder) holder).ruleText;
        TextView timeText = ((PointHistoryHolder) holder).timeText;
        TextView pointText = ((PointHistoryHolder) holder).pointText;

        if (time != null && !TextUtils.isEmpty(time)) {
            // drop the seconds part of the time
            if (time.contains(":")) {
                // Cuts the last three characters whenever a colon is present, so "10:20:30"
                // becomes "10:20".
                time = time.substring(0, time.length() - 3);
            }
            timeText.setText(time);
        } else {
            timeText.setText("");
        }

        if (rule != null && !TextUtils.isEmpty(rule)) {
            ruleText.setText(rule);
        } else {
            ruleText.setText("");
        }

        // Points are shown with a plus sign, so 5 is displayed as "+5".
        pointText.setText("+" + pointCount);
    }

    class PointHistoryHolder extends BaseViewHolder<HistoryPointListResponse.ContentBean.PointHistoryListBean.DataBean> {
        private TextView ruleText;
        private TextView timeText;
        private TextView pointText;

        public PointHistoryHolder(View itemView) {
            super(itemView);
            ruleText = (TextView) itemView.findViewById(R.id.tv_point_order_item_rule);
            timeText = (TextView) itemView.findViewById(R.id.tv_point_order_item_time);
            pointText = (TextView) itemView.findViewById(R.id.tv_point_order_item_point);
        }
    }
}
