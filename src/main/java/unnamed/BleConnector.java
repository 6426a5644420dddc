/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

/**
 * Opens the GATT link to one pen by its address; connection and data events then arrive on the
 * given callback, not through the return value.
 */
public class BleConnector {

    /** Connects to the pen with this MAC; null when there is no Bluetooth. */
    public BluetoothGatt connect(Context context, String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        // autoConnect false asks for a direct connection now, and getRemoteDevice throws
        // IllegalArgumentException for a badly formed MAC.
        return adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
    }
}
