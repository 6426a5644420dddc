/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/** A notification from the pen: a characteristic with its new value. */
public interface OnBLEReceiveDataListener {
    /**
     * The new value is read from the characteristic itself, e.g. with getValue(); no separate byte
     * array is passed.
     */
    void onReceiveData(BluetoothGattCharacteristic dataCharacteristic);
}
