/*
 * Spinner adapter that uses one layout for the first entry and another layout for every later
 * entry, putting each item's text into the tv_province view. The items must be Strings, because
 * getView casts each one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.chinamobile.qt.R;

public class StringArrayAdapter extends ArrayAdapter {
    public StringArrayAdapter(@NonNull Context context, int resource, @NonNull Object[] objects) {
            super(context, resource, objects);
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Throws ClassCastException if an item is not a String.
        String text = (String)getItem(position);
        View view;
        // A fresh view is inflated on every call and convertView is not reused. Only the closed
        // spinner view is customised; the drop-down rows come from ArrayAdapter's own handling of
        // the resource passed in.
        if(position == 0)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_header, parent, false);
        else
            view= LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_footer, parent, false);
        // Both layouts must contain a TextView with the id tv_province.
        TextView textView=(TextView)view.findViewById(R.id.tv_province);
        textView.setText(text);
        return view;
    }
}
