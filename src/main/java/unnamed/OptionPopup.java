/*
 * Wraps a focusable PopupWindow whose content is inflated once in the constructor, with each
 * entry's click handler bound to its fixed index. show places it below the anchor. A pick and
 * dismiss both close the same window, so one OptionPopup can be shown again after it closes.
 * isShowing lets a caller toggle it rather than stack a second show.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.qt.R;

/**
 * The comment sort menu: a small drop-down under the anchor text with two entries, 0 = hottest
 * first (R.string.sort_by_hot) and 1 = newest first (R.string.sort_by_time). Picking one closes
 * the menu and reports its position; a touch outside closes it too.
 */
public class OptionPopup {

    private final TextView anchor;
    private final OptionSelectListener listener;
    private final PopupWindow popupWindow;

    public OptionPopup(Activity activity, TextView anchor, OptionSelectListener listener) {
        this.anchor = anchor;
        this.listener = listener;
        // Inflated with a null root, so the popup's size comes from the WRAP_CONTENT values below.
        View content = LayoutInflater.from(activity).inflate(R.layout.view_option_popup, null);
        bindOption(content.findViewById(R.id.tv_option_hot), 0);
        bindOption(content.findViewById(R.id.tv_option_time), 1);
        // The final true makes the popup focusable, so it takes key events such as back and closes
        // on them.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, lets the window see outside touches and
        // close on them.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void bindOption(View option, final int position) {
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so the listener runs with the menu already gone.
                dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
