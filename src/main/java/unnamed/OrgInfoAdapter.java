/*
 * Binds organization info entries into list rows with an icon, title, date and source label. The
 * date comes from the entry's title description: a leading year-month-day value is read and
 * written back in the same pattern. The icon is loaded from the entry's URL or, when there is
 * none, from a default image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.entity.OrgInfoEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

public class OrgInfoAdapter extends BaseRecyclerAdapter<OrgInfoEntity> {

    private Context context;

    public OrgInfoAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgInfoHolder(LayoutInflater.from(context).inflate(R.layout.view_orginfo_item, parent, false));
    }

    class OrgInfoHolder extends BaseViewHolder<OrgInfoEntity> {

        private ImageView iconView;
        private TextView titleText;
        private TextView dateText;
        private TextView sourceText;


        public OrgInfoHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_orginfo_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_orginfo_title);
            dateText = (TextView) itemView.findViewById(R.id.tv_item_orginfo_date);
            sourceText = (TextView) itemView.findViewById(R.id.tv_item_orginfo_source);
        }

        @Override
        public void setData(OrgInfoEntity data) {
            String url = data.getInfoIcon();
            String description = data.getTitleDescription();
            // A new formatter is made on each bind. SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over rather than fail.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = "";
            if (!TextUtils.isEmpty(description)){
                try {
                    // parse(String) reads only the start of the text, so any trailing time text is
                    // dropped and just the date part is shown. Text that does not start with a
                    // date is logged, and the date stays empty.
                    Date parsed = format.parse(description);
                    date = format.format(parsed);
                } catch (ParseException e) {
                    Logger.error("parse error", e.toString());
                }
            }

            // Both branches skip the memory cache. With no URL, the local default image is loaded
            // so the view does not keep a recycled row's icon.
            if (TextUtils.isEmpty(url)){
                Glide.with(getContext())
                        .load(R.mipmap.icon_news_review_default).skipMemoryCache(true)
                        .into(iconView);
            } else {
                Glide.with(context).load(url).skipMemoryCache(true)
                        .placeholder(R.mipmap.icon_news_review_default)
                        .into(iconView);
            }

            titleText.setText(data.getTitle());
            dateText.setText(date);
            sourceText.setText("来源：" + data.getFromWhere());

        }
    }
}
