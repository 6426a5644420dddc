/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

/** One pen's GATT events, handed to the agent's listeners. */
public class BleGattCallback extends BluetoothGattCallback {

    /**
     * Any listener may be left null, and its events are then dropped.
     */
    private OnBLEConnectListener connectListener;
    private OnBLEReceiveDataListener receiveListener;
    private OnBLEWriteDataListener writeListener;
    private OnBLEWriteDescriptorListener descriptorListener;
    /**
     * Set by onConnectionStateChange and read by BleDeviceManager through isConnected.
     */
    private boolean connected;

    public void setOnBLEConnectListener(OnBLEConnectListener listener) {
        connectListener = listener;
    }

    public void setOnBLEReceiveDataListener(OnBLEReceiveDataListener listener) {
        receiveListener = listener;
    }

    public void setOnBLEWriteDataListener(OnBLEWriteDataListener listener) {
        writeListener = listener;
    }

    public void setOnBLEWriteDescriptorListener(OnBLEWriteDescriptorListener listener) {
        descriptorListener = listener;
    }

    boolean isConnected() {
        return connected;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Without a connect listener the whole event is ignored, so connected is not updated
        // either and keeps its last value.
        if (connectListener == null) {
            return;
        }
        // The status is checked before newState, so a link lost with an error status is reported
        // as onConnectFailure and never as onDisConnected.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            connected = false;
            connectListener.onConnectFailure(gatt, new BleException("GATT status " + status), status);
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            connectListener.onConnected(gatt, status, newState);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connected = false;
            connectListener.onDisConnected(gatt, status, newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (connectListener != null) {
            connectListener.onServicesDiscovered(gatt, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (receiveListener != null) {
            receiveListener.onReceiveData(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Completion of a write started by BleDataWriter, with its GATT status.
        if (writeListener != null) {
            writeListener.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Completion of the enable-notification write started by BleDescriptorWriter.
        if (descriptorListener != null) {
            descriptorListener.onDescriptorWrite(gatt, descriptor, status);
        }
    }
}
