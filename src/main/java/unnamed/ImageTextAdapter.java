/*
 * Backs a grid of icon-and-title cells by pairing a string-array resource with a fixed drawable
 * table, index for index. getCount takes the smaller of the two lengths, so an extra title or icon
 * never yields a cell and neither array is read past its end. getView recycles rows through a
 * holder stored as the view's tag, so the two findViewById lookups run only when a row is first
 * inflated.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.R;

/**
 * The study tab's grid: an icon over a title for each entry. Titles come from
 * R.array.study_grid_titles and icons from the list below, matched by index (0 = party rules,
 * 3 = special columns, which StudyFragment opens).
 */
public class ImageTextAdapter extends BaseAdapter {

    /**
     * Order matters: position i uses ICONS[i] with title i, so reordering either side changes
     * which entry a tapped cell stands for.
     */
    private static final int[] ICONS = new int[]{R.drawable.icon_grid_01, R.drawable.icon_grid_02,
            R.drawable.icon_grid_03, R.drawable.icon_grid_04};

    private final LayoutInflater inflater;
    private final String[] titles;

    public ImageTextAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        titles = activity.getResources().getStringArray(R.array.study_grid_titles);
    }

    @Override
    public int getCount() {
        // E.g. five titles and four icons give four cells.
        return Math.min(titles.length, ICONS.length);
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching (false), so the item layout's params
            // are kept and the grid adds the view itself.
            convertView = inflater.inflate(R.layout.item_image_text, parent, false);
            holder = new ImageTextHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_image_text_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_image_text_title);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        // Both views are set on every bind, because a recycled row still shows the previous
        // position's icon and title.
        holder.iconView.setImageResource(ICONS[position]);
        holder.titleView.setText(titles[position]);
        return convertView;
    }

    static class ImageTextHolder {
        ImageView iconView;
        TextView titleView;
    }
}
