/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

/** What the pen reported about itself. */
public class PenStatus {
    /**
     * A plain holder with public fields and no methods or checks; every field starts at null, 0 or
     * false until the code that fills it sets a value.
     */
    public String name;
    public String mac;
    public String firmware;
    public String mcuFirmware;
    public String customerId;
    public long time;
    /**
     * Java bytes are signed, so a raw value above 127 stored here reads back negative unless it is
     * masked with & 0xFF.
     */
    public byte battery;
    public byte usedMemory;
    public byte autoOffTime;
    public byte sensitivity;
    public byte appLed;
    public byte dataType;
    public byte dotType;
    public byte penType;
    public boolean autoPowerOn;
    public boolean beep;
    public boolean enableLed;
    public int sectionId;
    public int bookId;
}
