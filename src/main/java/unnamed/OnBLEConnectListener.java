/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

/**
 * Callbacks for a BLE link, each given the BluetoothGatt it concerns; connection changes carry
 * status and newState as raw integers.
 */
public interface OnBLEConnectListener {
    void onConnected(BluetoothGatt gatt, int status, int newState);

    void onDisConnected(BluetoothGatt gatt, int status, int newState);

    void onServicesDiscovered(BluetoothGatt gatt, int status);

    /**
     * A failure is described by a BleException along with the status.
     */
    void onConnectFailure(BluetoothGatt gatt, BleException exception, int status);
}
