/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/** Turns on the notifications of one characteristic of the pen. */
public class BleDescriptorWriter {

    /**
     * Returns whether the enable-notification write was queued; the pen's answer arrives later in
     * onDescriptorWrite.
     */
    public boolean writeDescriptor(BluetoothGatt gatt, String serviceUUID, String characteristicUUID, String descriptorUUID) {
        try {
            BluetoothGattCharacteristic characteristic = gatt.getService(UUID.fromString(serviceUUID))
                    .getCharacteristic(UUID.fromString(characteristicUUID));
            // This call only turns on local delivery of notifications; the pen starts sending them
            // after its configuration descriptor is written below.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUUID));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        } catch (RuntimeException e) {
            // A missing service, characteristic or descriptor, or a malformed UUID, is logged and
            // ends here as false.
            LogUtils.error("BleDescriptorWriter", e.toString());
            return false;
        }
    }
}
