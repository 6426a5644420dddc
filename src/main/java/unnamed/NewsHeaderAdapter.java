/*
 * Supplies sticky headers for a flat news list made by joining each channel's content items in
 * order. The constructor works out, for each flat position, the index of the channel it belongs
 * to. getHeaderId returns that index, so neighbouring items of one channel share a header, and
 * onBindHeaderViewHolder shows that channel's name. The size argument must be at least the total
 * item count across all channels, or the constructor throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.HomeNewsListResponse;

import java.util.List;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.chinamobile.qt.R;

public class NewsHeaderAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter<NewsHeaderAdapter.HeaderHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    private List<HomeNewsListResponse.ContentBean> channels;
    private int[] channelPositions;

    public NewsHeaderAdapter(Activity activity, List<HomeNewsListResponse.ContentBean> channels, int size) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.channels = channels;
        // Positions at or past the total item count keep the default 0, so they map to the first
        // channel.
        this.channelPositions = new int[size];
        // map every item position to the index of the channel it belongs to
        int pos = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (i + 1 <= channels.size()) {
                // For example, channels with 2 and 3 items fill positions 0 to 1 with 0 and
                // positions 2 to 4 with 1, leaving pos at 5.
                for (int j = pos; j < (channels.get(i).getContentIndexDtos().size() + pos); j++) {
                    channelPositions[j] = i;
                }
                pos += channels.get(i).getContentIndexDtos().size();
            }
        }
    }

    @Override
    public long getHeaderId(int i) {
        long headId = 0;
        // A position outside the array gets id 0 and is grouped with the first channel.
        if (i < channelPositions.length) {
            headId = channelPositions[i];
        }
        return headId;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView subtitleText;

        public HeaderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            subtitleText = itemView.findViewById(R.id.txt_header_date);
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.item_news_header, viewGroup, false);
        return new HeaderHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        if (channelPositions.length > position) {
            // The tag records the channel index that this header view was last bound to.
            holder.itemView.setTag(channelPositions[position]);
            holder.nameText.setText(channels.get(channelPositions[position]).getChannelName());
        } else {
            // Only logs, so the header keeps whatever text it showed before.
            Logger.error("HomeNewsHeaderAdapter", "some error occured during setPosition");
        }
    }
}
