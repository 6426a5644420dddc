/*
 * Sits on a RecyclerView's touch stream ahead of its rows and feeds every event to a
 * GestureDetector. When the detector sees a single tap, it asks the sticky header decoration which
 * header id lies under the tap point. A non-negative id goes to the listener and the tap is
 * claimed. A negative one leaves the event to the rows.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;

/**
 * Makes the group headers that a StickyHeaderDecoration draws over a list tappable. A tap on a
 * header is taken from the rows below it and reported with the header's id, which the screens'
 * header adapters make the index of the group (the section or channel). Taps elsewhere reach the
 * rows as usual.
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Header ids come from this decoration; the gesture listener reads it through
     * ItemTouchListener.this because that listener is built inside the constructor.
     */
    private final StickyHeaderDecoration decoration;
    private final GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public ItemTouchListener(EasyRecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.decoration = decoration;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                long headerId = ItemTouchListener.this.decoration.findHeaderIdUnder(e.getX(), e.getY());
                // A negative id means no header lies under the point, so returning false lets the
                // tap reach the row beneath.
                if (headerId < 0) {
                    return false;
                }
                if (listener != null) {
                    // The long header id is narrowed to int for the listener.
                    listener.onItemClick((int) headerId);
                }
                return true;
            }
        });
        // Every tap counts on its own, also the second of a quick double tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // The detector's answer becomes the intercept decision: true when onSingleTapUp claimed a
        // header tap, which keeps that event away from the rows.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
