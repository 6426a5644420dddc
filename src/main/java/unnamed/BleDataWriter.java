/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/** Writes a command to a characteristic of the pen; the answer comes back through the GATT callback. */
public class BleDataWriter {

    /**
     * Receives the failures that write finds, each as a BleException passed to onWriteSuccess; a
     * queued write reports its outcome later through onCharacteristicWrite.
     */
    private OnBLEWriteDataListener listener;

    public BleDataWriter(OnBLEWriteDataListener listener) {
        this.listener = listener;
    }

    public void setOnBLEWriteDataListener(OnBLEWriteDataListener listener) {
        this.listener = listener;
    }

    public void write(BluetoothGatt gatt, BleGattCallback callback, String serviceUUID, String characteristicUUID, byte[] data) {
        try {
            // A service or characteristic the pen lacks comes back as null, and the
            // NullPointerException that follows is caught below; a malformed UUID string throws
            // IllegalArgumentException, which is caught the same way.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUUID));
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID));
            characteristic.setValue(data);
            // writeCharacteristic returns false when the stack does not queue the write, for
            // example while another GATT operation is pending; no onCharacteristicWrite follows
            // then, so the failure is reported here.
            if (!gatt.writeCharacteristic(characteristic)) {
                listener.onWriteSuccess(new BleException("write refused"));
            }
        } catch (RuntimeException e) {
            listener.onWriteSuccess(new BleException(String.valueOf(e)));
        }
    }
}
