/*
 * Shows home messages as rows with type, date, content, an icon chosen by msgType, and a red dot
 * over the icon for unread messages. A full bind fills every view and stores the row's BadgeView
 * on its HomeMsgEntity. A partial bind whose payload equals an entity's msgRecordId marks that
 * entity read and unbinds the stored badge without rebinding the rest of the row. The partial path
 * therefore relies on an earlier full bind of the same row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeView;
import com.chinamobile.qt.entity.HomeMsgEntity;

import java.util.List;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class HomeMsgAdapter extends BaseRecyclerAdapter {
    private Context context;
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Items are cast because the superclass is used raw, so the data list must hold only
        // HomeMsgEntity objects; a null type, date or content is shown as empty text below.
        String type = ((HomeMsgEntity) getDataList().get(position)).getType();
        String date = ((HomeMsgEntity) getDataList().get(position)).getReleaseDate();
        String content = ((HomeMsgEntity) getDataList().get(position)).getContent();
        boolean isRead = ((HomeMsgEntity) getDataList().get(position)).isRead();
        // Only msgType 2 and 3 pick an icon image below. The badge is bound to the icon when the
        // message is unread, and its instance is then stored on the entity for the payload path.
        int msgType = ((HomeMsgEntity) getDataList().get(position)).getMsgType();

        ((HomeMsgViewHolder) holder).typeView.setText(type == null ? "" : type);
        ((HomeMsgViewHolder) holder).dateView.setText(date == null ? "" : date);
        ((HomeMsgViewHolder) holder).contentView.setText(content == null ? "" : content);

        //设置图标
        if (msgType == 2) {
            ((HomeMsgViewHolder) holder).iconView.setImageResource(R.drawable.app);
        } else if (msgType == 3) {
            ((HomeMsgViewHolder) holder).iconView.setImageResource(R.drawable.exam_icon);
        }

        //设置badgeview
        if (!isRead) {
            ((HomeMsgViewHolder) holder).badgeView.bind(((HomeMsgViewHolder) holder).iconView);
        } else {
            ((HomeMsgViewHolder) holder).badgeView.unbind();
        }
        ((HomeMsgEntity) getDataList().get(position)).setBadgeView(((HomeMsgViewHolder) holder).badgeView);
    }

    @Override
    public int getItemCount() {
        return getDataList().size();
    }

    /**
     * 部分更新
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List payloads) {
        // With no payload, the full bind is left to the superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);

        } else {
            Logger.error("payloads", payloads.toString());
            String msgRecordId = ((HomeMsgEntity) getDataList().get(position)).getMsgRecordId();
            int msgType = ((HomeMsgEntity) getDataList().get(position)).getMsgType();
            for (Object payload : payloads) {
                // Payloads are compared by their string form, so an Integer 42 matches the id
                // "42"; msgRecordId must be non-null here.
                if (msgRecordId.equals(String.valueOf(payload))) {
                    // Marking the source entity read keeps a later full bind from showing the
                    // badge again; the stored badge is null if this row was never fully bound.
                    BadgeView badgeView = ((HomeMsgEntity) getDataList().get(position)).getBadgeView();
                    ((HomeMsgEntity) getDataList().get(position)).setRead(true); //修改数据源数据
                    if (badgeView != null) {
                        badgeView.unbind();
                    }

                }
            }

        }
    }

    /**
     * 绑定ViewHolder
     */
    class HomeMsgViewHolder extends BaseViewHolder<HomeMsgEntity> {
        TextView typeView;
        TextView dateView;
        ImageView iconView;
        TextView contentView;
        BadgeView badgeView;

        public HomeMsgViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.msgTypeView);
            dateView = view.findViewById(R.id.msgDateView);
            iconView = view.findViewById(R.id.msgIcon);
            contentView = view.findViewById(R.id.msgContentView);

            badgeView = new BadgeView(context);
            // A text size of 0 leaves a plain red circular dot at the icon's top right corner.
            badgeView.setWidthAndHeight(7, 7).setBadgeBackground(Color.RED).setTextSize(0).setBadgeGravity(Gravity.TOP | Gravity.RIGHT).setShape(BadgeView.SHAPE_CIRCLE);
        }

    }

    public HomeMsgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_msg_item, parent, false);
        return new HomeMsgViewHolder(view);
    }


}
