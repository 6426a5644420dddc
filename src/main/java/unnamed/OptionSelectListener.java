/*
 * Single callback that OptionPopup calls with the fixed index of the tapped entry.
 */
package unnamed;

/**
 * Told which entry of an OptionPopup was picked (0 = first).
 */
public interface OptionSelectListener {
    void onSelect(int position);
}
