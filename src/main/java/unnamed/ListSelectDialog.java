/*
 * Builds a themed dialog whose layout holds one ListView filled with the given strings. Each row's
 * click handler dismisses first and then calls back, so the dialog is already closing when the
 * listener runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chinamobile.qt.R;

import java.util.List;

/**
 * A dialog listing some choices (e.g. take a photo / open the album); tapping one closes the
 * dialog and reports the choice to the listener.
 */
public class ListSelectDialog extends Dialog {

    /** Told which choice was tapped (position in the list given to the dialog). */
    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public ListSelectDialog(Activity activity, int themeResId, final OnItemSelectedListener listener,
                            List<String> items) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_list_select);
        // A touch outside the window closes it without any call to the listener.
        setCanceledOnTouchOutside(true);
        ListView listView = (ListView) findViewById(R.id.list_select_list);
        // ArrayAdapter puts each string into the list_select_text view inside an item_list_select
        // row.
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_list_select, R.id.list_select_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the dialog closes even if the listener throws.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }
}
