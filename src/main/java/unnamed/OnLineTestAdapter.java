/*
 * Binds online test entries into list rows showing a class name, a time and either a score or an
 * icon. The type passed to the constructor decides which of the two every row shows: 0 shows the
 * icon, and any other value shows the score.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.entity.OnLineTestEntity;
import com.chinamobile.qt.standard.widget.MarqueeText;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class OnLineTestAdapter extends BaseRecyclerAdapter<OnLineTestEntity> {
    /**
     * Fixed for the adapter's life; it is only compared with 0 when rows are bound.
     */
    private int type;
    private Context context;

    public OnLineTestAdapter(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnLineTestHolder(LayoutInflater.from(context).inflate(R.layout.view_online_test_item, parent, false));
    }

    class OnLineTestHolder extends BaseViewHolder<OnLineTestEntity> {

        private MarqueeText classNameText;
        private TextView timeText;
        private TextView scoreText;
        private ImageView iconView;

        public OnLineTestHolder(View itemView) {
            super(itemView);
            classNameText = (MarqueeText) itemView.findViewById(R.id.tv_online_test_item_classname);
            timeText = (TextView) itemView.findViewById(R.id.tv_online_test_item_time);
            scoreText = (TextView) itemView.findViewById(R.id.tv_online_test_item_score);
            iconView = (ImageView) itemView.findViewById(R.id.iv_online_test_item_icon);
        }

        @Override
        public void setData(OnLineTestEntity data) {
            super.setData(data);
            classNameText.setText(data.getClassName());
            timeText.setText(data.getAllTime());

            // The score and icon visibilities are always opposite: type 0 makes the score GONE and
            // the icon VISIBLE, and type 1 does the reverse.
            scoreText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            // The score is formatted into the R.string.score template even when its view is
            // hidden.
            scoreText.setText(String.format(context.getResources().getString(R.string.score), data.getScore()));
            iconView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
