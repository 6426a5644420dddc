/*
 * Supplies section headers to StickyHeaderDecoration for a list whose rows are the sections' item
 * lists laid end to end. The constructor builds positionToSection so that getHeaderId returns a
 * row's section index. Rows that share an id share one header, and binding sets that header's
 * title to the section's name. Each header is inflated at the screen width less a margin computed
 * in createHeaderViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.StickNewsListResponse;

import java.util.ArrayList;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.chinamobile.qt.R;

public class StickHeaderAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<StickNewsListResponse.ItemClass> items;
    /**
     * Maps each item position to the index of its section.
     */
    private int[] positionToSection;

    /**
     * totalListItemCount must be at least the total size of all sections' lists, or filling
     * positionToSection throws; any extra entries stay 0 and so map to the first section. Example:
     * sections of 2 and 3 items with a count of 5 give [0, 0, 1, 1, 1].
     */
    public StickHeaderAdapter(Activity activity, ArrayList<StickNewsListResponse.ItemClass> sections, int totalListItemCount) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = sections;
        positionToSection = new int[totalListItemCount];
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (i + 1 <= sections.size()) {
                // m runs from start up to start plus this section's size, then start advances by
                // that size, so each section takes the next block of positions.
                for (int m = start; m < sections.get(i).getList().size() + start; m++) {
                    positionToSection[m] = i;
                }
                start += sections.get(i).getList().size();
            }
        }
    }

    @Override public long getHeaderId(int position) {
        // A position past the array gets header id 0, the same as the first section, so it is
        // grouped under the first section's header.
        return (position < positionToSection.length) ? positionToSection[position] : 0;
    }

    @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((StickHeaderViewHolder) holder, position);
    }

    public StickHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_stick_news_header_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width is read in pixels from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The header width is that width minus what DensityUtil.dip2px returns for 26.0F. params
        // exists only because the layout was inflated with a parent, which is why the parent is
        // passed above.
        int headerWidth = screenWidth - DensityUtil.dip2px(activity, 26.0F);
        params.width = headerWidth;
        view.setLayoutParams(params);
        return new StickHeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(StickHeaderViewHolder vh, int position) {
        if (positionToSection.length > position) {
            // The tag stores the section index as an Integer, and the title is that section's
            // name.
            vh.itemView.setTag(Integer.valueOf(positionToSection[position]));
            vh.titleView.setText(items.get(positionToSection[position]).getName());
        } else {
            // For a position outside the array, the header keeps whatever title and tag it had
            // before; only a log entry is written.
            Logger.error("StickHeaderAdapter","some error occured during setPosition");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
       return createHeaderViewHolder(parent);
    }

    class StickHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;

        public StickHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_sticke_header_more);
        }
    }
}
