/*
 * Shows PartyWorkListResponse.ContentBean.DataBean items in the item_workdata row layout, each
 * with a cover image, a title and a release date. The holder's setData rewrites the release date
 * as yyyy-MM-dd and loads the cover with Glide or falls back to default_banner. Text passes
 * through nonNull, so null values show as blank.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.PartyWorkListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.chinamobile.qt.R;

/**
 * 党务工作条目适配器
 */

public class PartyWorkAdapter extends BaseRecyclerAdapter<PartyWorkListResponse.ContentBean.DataBean> {
    private Context context;

    public PartyWorkAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_workdata, parent, false);
        return new PartyWorkViewHolder(view);
    }

    /**
     * Turns null into an empty string so setText is never given null.
     */
    private String nonNull(String string) {
        return string == null ? "" : string;
    }

    class PartyWorkViewHolder extends BaseViewHolder<PartyWorkListResponse.ContentBean.DataBean> {
        private ImageView coverImage;
        private TextView titleView;
        private TextView dateView;
        private TextView extraView;

        public PartyWorkViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.party_work_coverImage);
            titleView = (TextView) itemView.findViewById(R.id.party_work_title);
            dateView = (TextView) itemView.findViewById(R.id.party_work_date);
            extraView = (TextView) itemView.findViewById(R.id.party_work_extra);
        }

        @Override
        public void setData(final PartyWorkListResponse.ContentBean.DataBean data) {
            String coverImgUrl = data.getTitleImg();
            String date = data.getReleaseDate();
            // Created on each bind. The same pattern both parses and formats, so a date whose text
            // starts with year-month-day comes out as just that part: parse stops once the pattern
            // is matched and ignores the rest. Parsing is lenient by default, so an out-of-range
            // month or day rolls into the next one instead of failing.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String formatDate = "";
            if (!TextUtils.isEmpty(date)) {
                try {
                    // A null or empty date skips parsing and leaves formatDate empty. A text that
                    // does not start with the pattern throws ParseException, which also leaves it
                    // empty.
                    formatDate = dateFormat.format(dateFormat.parse(date));
                } catch (ParseException e) {
                    // The failure is only logged; the row still binds, with a blank date.
                    Logger.error("parse error", e.toString());
                }
            }
            // A null or empty URL shows default_banner directly without calling Glide. Otherwise
            // the URL is loaded as given, with no base prefix, and default_banner shows if the
            // load fails.
            if (TextUtils.isEmpty(coverImgUrl)) {
                coverImage.setImageResource(R.drawable.default_banner);
            } else {
                Glide.with(context).load(coverImgUrl).error(R.drawable.default_banner).into(coverImage);
            }
            titleView.setText(nonNull(data.getTitle()));
            dateView.setText(nonNull(formatDate));
        }
    }
}
