/*
 * Supplies a fixed grid of eight cells to an AdapterView, each pairing a label from the iconArray
 * string array with a drawable from icon_grid_01 to icon_grid_08 at the same index. The list is
 * built once in the constructor and never changes. getView reuses cells through a holder kept in
 * the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.autolayout.utils.AutoUtils;
import com.chinamobile.qt.R;

public class IconGridAdapter extends BaseAdapter {
    /**
     * Must not exceed the length of iconArray or of the images array, which holds exactly eight
     * ids, or loadItems throws ArrayIndexOutOfBoundsException; labels past the eighth are ignored.
     */
    private static final int ITEM_COUNT = 8;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater = null;
    private Context context;

    public IconGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Runs after context is assigned, since loadItems reads the string array through it.
        items = loadItems();
    }

    private List<Map<String, Object>> loadItems() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // This local array shadows the items field; index i here pairs with images[i].
        String[] items = context.getResources().getStringArray(R.array.iconArray);
        int[] images = new int[]{R.drawable.icon_grid_01,R.drawable.icon_grid_02,R.drawable.icon_grid_03,
                R.drawable.icon_grid_04,R.drawable.icon_grid_05,R.drawable.icon_grid_06,R.drawable.icon_grid_07,
                R.drawable.icon_grid_08};
        for (int i = 0; i < ITEM_COUNT; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", items[i]);
            item.put("image", images[i]);
            list.add(item);
        }
        return list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconGridViewHolder holder;
        // A null convertView means no recycled cell is available, so the cell is inflated, its
        // views are looked up once and the holder is stored in the tag; otherwise the stored
        // holder is reused.
        if (convertView == null) {
            holder = new IconGridViewHolder();
            convertView = inflater.inflate(R.layout.item_icon_grid,parent,false);
            holder.iconView = (ImageView)convertView.findViewById(R.id.image);
            holder.labelView = (TextView)convertView.findViewById(R.id.grid_item_text);
            convertView.setTag(holder);
            // autoSize runs only on newly inflated cells; recycled cells keep the sizes already
            // applied.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (IconGridViewHolder)convertView.getTag();
        }
        Map<String, Object> item = items.get(position);
        // The drawable is set as the background, not the image content, and the stored Integer is
        // unboxed for the resource id.
        holder.iconView.setBackgroundResource((Integer)item.get("image"));
        holder.labelView.setText((String)item.get("title"));
        return convertView;
    }

    static class IconGridViewHolder {
        ImageView iconView;
        TextView labelView;
    }
}
