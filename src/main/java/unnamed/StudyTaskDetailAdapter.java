/*
 * Binds the items of a study task's detail into rows with a picture, a title and a description.
 * The picture comes from the entry's image URL through Glide, with a placeholder. Without a URL,
 * any pending load is cleared and the placeholder is shown as the background. Empty titles and
 * descriptions are set to empty text, so recycled rows do not keep old values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.entity.StudyTaskDetailEntity;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class StudyTaskDetailAdapter extends BaseRecyclerAdapter<StudyTaskDetailEntity> {

    private Context context;

    public StudyTaskDetailAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyTaskDetailHolder(LayoutInflater.from(context).inflate(R.layout.view_studytask_detail_item, parent, false));
    }

    class StudyTaskDetailHolder extends BaseViewHolder<StudyTaskDetailEntity> {

        private ImageView iconView;
        private TextView titleText;
        private TextView descText;

        public StudyTaskDetailHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.iv_item_studytask_detail_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_studytask_detail_title);
            descText = (TextView) itemView.findViewById(R.id.tv_item_studytask_detail_desc);
        }

        @Override
        public void setData(StudyTaskDetailEntity data) {
            super.setData(data);

            if (!TextUtils.isEmpty(data.getImgUrl())){
                // The placeholder shows while the URL loads. Glide cancels any earlier request on
                // this view when a new one starts.
                Glide.with(context).load(data.getImgUrl()).placeholder(R.mipmap.icon_studytask_pic_placeholder).into(iconView);
            } else {
                // Without a URL, a load for the row's earlier entry is dropped and its picture
                // cleared, so the placeholder on the background shows.
                Glide.clear(iconView);
                iconView.setImageDrawable(null);
                // The placeholder sits as the background behind the cleared image. The URL branch
                // does not reset the background; it draws its image on top.
                iconView.setBackgroundResource(R.mipmap.icon_studytask_pic_placeholder);
            }

            if (!TextUtils.isEmpty(data.getTitle())){
                titleText.setText(data.getTitle());
            } else {
                titleText.setText("");
            }

            if (!TextUtils.isEmpty(data.getDesc())){
                descText.setText(data.getDesc());
            } else {
                descText.setText("");
            }
        }
    }
}
