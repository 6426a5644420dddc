/*
 * Supplies sticky section headers for a news list built from several HomeNewsZRResponse sections
 * laid end to end. The constructor precomputes the section index for every list position.
 * getHeaderId hands that index to the decoration, and binding uses it to show the section name and
 * hide the count view for small sections. The two interface callbacks forward to the public create
 * and bind methods.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.response.HomeNewsZRResponse;

import java.util.List;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import com.chinamobile.qt.R;

public class HomeNewsHeaderAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * One entry per section, in display order; the size of each section's getList() decides how
     * many list positions it covers.
     */
    private List<HomeNewsZRResponse> headers;
    /**
     * Maps each list position to its section index; positions past the last section keep the
     * default 0.
     */
    private int[] headerPositions;

    @Override
    public void onBindHeaderViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder( (HeaderViewHolder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder( ViewGroup parent) {
        return createHeaderViewHolder( parent );
    }

    public HomeNewsHeaderAdapter(Activity activity,  List<HomeNewsZRResponse> headers, int allCount) {
        inflater = LayoutInflater.from( activity );
        this.activity = activity;
        this.headers = headers;
        //内存中建立每个标签对应的变量

        headerPositions = new int[allCount];
        // start is the first list position of the current section. For example, section sizes 2
        // and 3 give headerPositions [0, 0, 1, 1, 1].
        int start = 0;
        //遍历传过来的数据 记录每个位置所属标签的下标
        for (int i = 0; i < headers.size(); i++) {
            if (i + 1 <=headers.size()) {
                for (int position = start; position < start+headers.get(i).getList().size() ; position++) {
                    headerPositions[position] = i;
                }
                start+=headers.get(i).getList().size();
            }
        }
    }

    /**
     * 获取header id
     * @param position position
     */
    @Override
    public long getHeaderId(int position) {
        // Positions outside the map fall back to header id 0, the same id as the first section.
        return position < headerPositions.length ? headerPositions[position] : 0;
    }

    /**
     * 创建PinnedHolder
     * @param parent parent
     */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_header, parent, false);
        return new HeaderViewHolder( view );
    }

    /**
     * 绑定PinnedHolder
     * @param headerHolder headerHolder
     * @param position position
     */
    public void bindHeaderViewHolder(HeaderViewHolder headerHolder, int position) {
        if (headerPositions.length>position){
            headerHolder.itemView.setTag(headerPositions[position]);
            headerHolder.titleText.setText(headers.get(headerPositions[position]).getName());
            // A section whose total count is at most the integer resource number_4 has its count
            // view hidden.
            if (headers.get( headerPositions[position] ).getTotalCount() <= activity.getResources().getInteger( R.integer.number_4 )) {
                headerHolder.countText.setVisibility( View.GONE );
            }
        }else {
            // An out-of-range position leaves the header views as they were and only logs.
            Logger.error("HomeNewsHeaderAdapter","some error occured during setPosition");
        }
    }

    /**
     * 头部holder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView countText;

        public HeaderViewHolder(View itemView) {
            super( itemView );
            titleText = itemView.findViewById( R.id.header_title );
            countText = itemView.findViewById( R.id.header_count );
        }
    }
}
