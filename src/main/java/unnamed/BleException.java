/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

/**
 * Checked exception carrying a text reason for failed pen connections and writes; it is handed to
 * listeners rather than thrown.
 */
public class BleException extends Exception {

    public BleException(String message) {
        super(message);
    }
}
