/*
 * Shows OnLineTestEntity items, all in the single item_title_time row layout, so
 * onCreateViewHolder ignores viewType. The holder's setData writes the class name as the title and
 * getAllTime as the time, always hides the label, and shows or hides the alert icon on every row
 * according to the flag given to the constructor.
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

public class OnLineTestAdapter2 extends BaseRecyclerAdapter<OnLineTestEntity> {

    /**
     * Fixed at construction; it applies to all rows alike.
     */
    private boolean showIcon;
    private Context context;

    public OnLineTestAdapter2(Context context, boolean showIcon) {
        super(context);
        this.showIcon = showIcon;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_time, parent, false);
        return new OnLineTestViewHolder(view);
    }

    class OnLineTestViewHolder extends BaseViewHolder<OnLineTestEntity> {
        private MarqueeText titleView;
        private TextView timeView;
        private TextView badgeView;
        private ImageView iconView;

        public OnLineTestViewHolder(View itemView) {
            super(itemView);
            titleView = (MarqueeText) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            badgeView = (TextView) itemView.findViewById(R.id.tv_label);
            iconView = (ImageView) itemView.findViewById(R.id.iv_alert);
        }

        @Override
        public void setData(OnLineTestEntity entity) {
            // The base holder's setData runs first, before the views are filled.
            super.setData(entity);
            titleView.setText(entity.getClassName());
            timeView.setText(entity.getAllTime());
            // Hidden on every bind, so a recycled row never shows a label left over from an
            // earlier bind.
            badgeView.setVisibility(View.GONE);
            iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }
    }
}
