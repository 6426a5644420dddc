/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

/** Looks for pens for a while; only whitelisted pens are reported. */
public class BleScanner {

    /**
     * Receives each whitelisted pen seen during a scan, with its signal strength and the raw
     * advertisement bytes, or null when the result has none; a pen is reported again for each
     * advertisement received.
     */
    public interface OnBLEScanListener {
        void onScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    /**
     * A main-looper handler, so the timed stopScan always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBLEScanListener listener;
    /**
     * Scan length in milliseconds, as passed to postDelayed.
     */
    private int scanTime;
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // No ScanFilter is used, so every nearby device is delivered here and those off the
            // whitelist are dropped.
            if (listener != null && isDeviceAllowed(device.getAddress())) {
                listener.onScanDevice(device, result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }
    };

    public BleScanner(int scanTime, OnBLEScanListener listener) {
        this.scanTime = scanTime;
        this.listener = listener;
    }

    public void setOnBLEScanListener(OnBLEScanListener listener) {
        this.listener = listener;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off, so a device without
        // Bluetooth, or with it off, makes startScan do nothing and report nothing.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanner.startScan(callback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, scanTime);
    }

    public void stopScan() {
        // Clearing every pending message cancels the stop timer, so a manual stop leaves no later
        // callback; the handler carries nothing else.
        handler.removeCallbacksAndMessages(null);
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
        }
    }

    /** A pen may be used only when its MAC is on the whitelist (WhiteListHelper). */
    public boolean isDeviceAllowed(String mac) {
        // Upper-casing the address first lets a lower-case address match the same address stored
        // in upper case.
        return WhiteListHelper.contains(mac.toUpperCase());
    }
}
