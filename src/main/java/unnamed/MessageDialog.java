/*
 * Puts the common dialog layout, with a title, message, cancel button and OK button, inside a
 * plain Dialog sized to 70% of screen width and 40% of screen height. In single-button mode the
 * cancel button and its divider are hidden, and touching outside does not cancel. The nested
 * Builder creates one MessageDialog and forwards each call to it, returning itself so calls can be
 * chained. Its extra methods change the view fields directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;
import com.chinamobile.qt.R;

public class MessageDialog {
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;
    private View divider;
    private Context context;

    /**
     * These record the listeners last passed to the setters. The buttons themselves hold the
     * handlers that actually run.
     */
    private OnClickListener cancelListener;
    private OnClickListener okListener;

    //是否是按钮用不带取消按钮的显示样式
    private boolean singleButton;

    public MessageDialog(Context context, boolean singleButton) {
        this.context = context;
        this.singleButton = singleButton;
        dialog = new Dialog(context);
        // Inflated with no parent; the window size is set explicitly at the end of the
        // constructor.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_common, null);
        titleView = (TextView) view.findViewById(android.support.v4.R.id.title);
        messageView = (TextView) view.findViewById(R.id.messageView);
        cancelView = (TextView) view.findViewById(R.id.cancelView);
        okView = (TextView) view.findViewById(R.id.okView);
        divider = view.findViewById(R.id.divider);

        // Hiding the divider together with the cancel button leaves the OK button standing alone.
        if (this.singleButton){
            cancelView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        //默认取消按钮直接关闭Dialog
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This default only closes the dialog. A listener set later through
                // setOnCancelClickListener replaces it completely.
                dismiss();
            }
        });
        dialog.setContentView(view);

        // A single-button dialog can only be closed through its buttons, not by touching outside
        // it.
        if (singleButton){
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams windowParams = this.dialog.getWindow().getAttributes();
        // Example: on a 1080 × 1920 screen the window becomes 756 × 768 pixels; the int cast drops
        // any fraction.
        windowParams.width = (int) (width * 0.7);
        windowParams.height = (int) (height * 0.4);
        this.dialog.getWindow().setAttributes(windowParams);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnCancelClickListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        // This replaces the default dismiss handler, so the cancel button no longer closes the
        // dialog unless the new listener calls dismiss.
        cancelView.setOnClickListener(cancelListener);
    }

    public void setOnOkClickListener(OnClickListener okListener) {
        this.okListener = okListener;
        // The constructor attaches no handler to the OK button, so this setter or the Builder's
        // setOkButton supplies its action.
        okView.setOnClickListener(okListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Every method acts on the one MessageDialog made in the constructor. show can be chained
     * after the setters, and dismiss closes the same instance.
     */
    public static class Builder {
        private MessageDialog dialog;

        public Builder(Context context, boolean singleButton) {
            dialog = new MessageDialog(context, singleButton);
        }

        public Builder setCancelListener(OnClickListener listener) {
            dialog.setOnCancelClickListener(listener);
            return this;
        }

        public Builder setOkListener(OnClickListener listener) {
            dialog.setOnOkClickListener(listener);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        public Builder dismiss() {
            // dialog is assigned only in the constructor, so this check always passes.
            if (null != dialog) {
                dialog.dismiss();
            }
            return this;
        }

        public Builder hideButtons() {
            // Gives the single-button look after construction. Outside-touch cancelling keeps the
            // setting chosen in the constructor.
            dialog.cancelView.setVisibility(View.GONE);
            dialog.divider.setVisibility(View.GONE);
            return this;
        }

        public Builder setOkButton(String btnTitle, OnClickListener okListener) {
            // Sets the OK label and handler in one call. Unlike setOkListener, it does not update
            // the okListener field.
            dialog.okView.setText(btnTitle);
            dialog.okView.setOnClickListener(okListener);
            return this;
        }

    }
}
