/*
 * A Dialog whose content is any layout resource, with the theme and outside-touch cancelling
 * chosen at construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义的layoutID的dialog
 */
public class LayoutDialog extends Dialog {
    private int layoutId;

    public LayoutDialog(Context context, int themeResId, int layoutID, boolean touchOutSide) {
        super(context, themeResId);
        // The layout is set right away, so its views can be found with findViewById as soon as the
        // constructor returns.
        setContentView(layoutID);
        layoutId = layoutID;
        setCanceledOnTouchOutside(touchOutSide);
    }
}
