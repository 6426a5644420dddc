/*
 * Supplies a list widget with favourite entries, one row per ContentBean, each showing an image,
 * title, date and origin, with an optional checkbox for multi-select. setData must run before the
 * widget asks for the count, because getCount reads the item list directly; setData also marks
 * each position unchecked. The checked-state map is static, so every instance of this adapter
 * shares it, and getView reads it back whenever checkboxes are shown. Rows are inflated once and
 * then reused through a view holder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.response.MyFavouriteResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.Glide;
import com.chinamobile.qt.R;

public class FavouriteAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Keyed by row position, not by item. Because it is static, the map is shared by every
     * instance of this adapter.
     */
    private static HashMap<Integer, Boolean> checkedStates;
    private boolean showCheckBox = false;
    private List<MyFavouriteResponse.ContentBean> items;

    public FavouriteAdapter(Context context, boolean showCheckBox) {
        this.context = context;
        // Creating an adapter replaces the shared map, which drops any states set through an
        // earlier instance.
        checkedStates = new HashMap<>();
        this.showCheckBox = showCheckBox;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Reads the list stored by setData.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an item's id changes when rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FavouriteViewHolder viewHolder = null;
        // Child views are looked up only when no row is being reused; later binds get them back
        // from the holder in the tag.
        if (view == null) {
            viewHolder = new FavouriteViewHolder();
            view = inflater.inflate(R.layout.item_my_collection, null);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.origin = (TextView) view.findViewById(R.id.txt_collection_source);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FavouriteViewHolder) view.getTag();
        }
        if (showCheckBox) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Relies on setData having stored an entry for this position; for example, after
            // setData with 3 items, positions 0 to 2 each map to false.
            viewHolder.checkBox.setChecked(getCheckedStates().get(position));
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        MyFavouriteResponse.ContentBean entity = items.get(position);
        // With no title image, the placeholder is only set as the background; a reused row's picture goes.
        if (entity.getTitleImg() != null) {
            Glide.with(context).load(entity.getTitleImg()).placeholder(R.drawable.ic_photo).into(viewHolder.image);
        } else {
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
            viewHolder.image.setBackgroundResource(R.drawable.ic_photo);
        }
        viewHolder.title.setText(entity.getTitle());
        // Parsing and then formatting with the same pattern keeps only the date part: a value in
        // yyyy-MM-dd HH:mm:ss form is parsed from its start and printed back as its yyyy-MM-dd
        // prefix.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";
        try {
            time = dateFormat.format(dateFormat.parse(entity.getCollectionTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.time.setText(time);
        viewHolder.origin.setText(entity.getOrigin());
        return view;
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        FavouriteAdapter.checkedStates = checkedStates;
    }

    /**
     * Clears the very list passed to setData, so the caller's list is emptied as well. Checked
     * states are left untouched.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the list by reference and does not call notifyDataSetChanged. Map entries for
     * positions past the new size are not removed.
     */
    public void setData(boolean showCheckBox, List<MyFavouriteResponse.ContentBean> items) {
        this.showCheckBox = showCheckBox;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    public static class FavouriteViewHolder {
        ImageView image;
        TextView title;
        TextView time;
        TextView origin;
        public CheckBox checkBox;

    }
}
