/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

/** One dot of a stroke: page, position (x.fx, y.fy), pressure, and where it stands in the stroke. */
public class RenderTask {

    public enum Type {
        PEN_DOWN, PEN_MOVE, PEN_UP, PEN_FLY
    }

    /**
     * All fields are public and start at 0 or null, so a dot whose type was never set has a null
     * type, and a switch on it would throw NullPointerException.
     */
    public Type type;
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public int angle;
    public int color;
    public int Counter;
    public int OwnerID;
    public int SectionID;
    public int BookID;
    public int PageID;
    /**
     * This is the only long field, and nothing here sets its unit or origin.
     */
    public long timelong;
}
