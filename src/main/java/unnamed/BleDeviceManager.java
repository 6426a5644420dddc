/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

import java.util.HashMap;
import java.util.Map;

/** The pens the agent has connected to, by MAC. */
public class BleDeviceManager {

    /**
     * Both maps share the same MAC keys and are always updated together, so a pen has both entries
     * or neither; every method locks on the manager.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, BleGattCallback> callbacks = new HashMap<>();

    /**
     * A second add for the same MAC replaces the old pair without closing the old BluetoothGatt.
     */
    public synchronized void addDevice(String mac, BluetoothGatt gatt, BleGattCallback callback) {
        gatts.put(mac, gatt);
        callbacks.put(mac, callback);
    }

    public synchronized BluetoothGatt getGatt(String mac) {
        return gatts.get(mac);
    }

    public synchronized BleGattCallback getGattCallback(String mac) {
        return callbacks.get(mac);
    }

    /**
     * Reads the callback's flag, so this is true only between a successful STATE_CONNECTED event
     * and the next disconnect or failure.
     */
    public synchronized boolean isConnected(String mac) {
        BleGattCallback callback = callbacks.get(mac);
        return callback != null && callback.isConnected();
    }

    public synchronized void disconnect(String mac) {
        // The MAC is removed from both maps before the link is torn down, so later lookups return
        // null; disconnect comes first, and close then releases the GATT client.
        BluetoothGatt gatt = gatts.remove(mac);
        callbacks.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}
