/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

/**
 * What the pen reports through PenCommAgent: connection, dots (online and from its memory) and its settings.
 * A screen overrides what it shows.
 */
public abstract class PenCommListener {

    /**
     * Every callback has an empty body, so a subclass overrides only the events it shows and the
     * others are dropped; being abstract, the class is used only through a subclass.
     */
    public void onConnected() {
    }

    public void onConnectFailed() {
    }

    public void onDisconnected() {
    }

    /**
     * Online and offline dots both arrive as RenderTask, so one drawing routine can serve both
     * overrides.
     */
    public void onOnlineDot(RenderTask task) {
    }

    public void onOfflineDot(RenderTask task) {
    }

    public void onPenDownChanged(boolean penDown) {
    }

    /**
     * The offline (memory) transfer is reported in steps: a count, a progress integer, then a
     * boolean result for start, finish, confirm and delete.
     */
    public void onOfflineDataCount(int count) {
    }

    public void onOfflineProgress(int progress) {
    }

    public void onOfflineTransferStartResult(boolean success) {
    }

    public void onOfflineTransferFinished(boolean success) {
    }

    public void onOfflineConfirmResult(boolean success) {
    }

    public void onOfflineDeleteResult(boolean success) {
    }

    /**
     * PenStatus arrives as one whole object, while the callbacks below report one setting each.
     */
    public void onPenStatus(PenStatus status) {
    }

    public void onPenName(String name) {
    }

    /**
     * Each SetResult callback carries only a success flag for the setting named with it.
     */
    public void onPenNameSetResult(boolean success) {
    }

    public void onPenMac(String mac) {
    }

    public void onPenFirmware(String firmware) {
    }

    public void onPenMcuFirmware(String firmware) {
    }

    public void onPenCustomerId(String customerId) {
    }

    public void onPenTime(long time) {
    }

    public void onPenTimeSetResult(boolean success) {
    }

    /**
     * Battery, used memory, auto-off time, sensitivity, LED, data type, dot type and pen type
     * arrive as raw bytes, not converted to int.
     */
    public void onPenBattery(byte battery, boolean charging) {
    }

    public void onPenUsedMemory(byte usedMemory) {
    }

    public void onPenAutoOffTime(byte minutes) {
    }

    public void onPenAutoOffTimeSetResult(boolean success) {
    }

    public void onPenAutoPowerOnMode(boolean on) {
    }

    public void onPenAutoPowerOnSetResult(boolean success) {
    }

    public void onPenBeep(boolean on) {
    }

    public void onPenBeepSetResult(boolean success) {
    }

    public void onPenSensitivity(byte sensitivity) {
    }

    public void onPenSensitivitySetResult(boolean success) {
    }

    public void onPenLed(byte led) {
    }

    public void onPenLedSetResult(boolean success) {
    }

    /**
     * This one carries a byte, not a success flag as the other set results do.
     */
    public void onAppLedChangeResult(byte led) {
    }

    public void onPenEnableLed(boolean on) {
    }

    public void onPenEnableLedSetResult(boolean success) {
    }

    public void onPenDataType(byte dataType) {
    }

    public void onPenDataTypeSetResult(boolean success) {
    }

    public void onPenDotType(byte dotType) {
    }

    public void onPenType(byte penType) {
    }

    /**
     * The OID format comes as a long, as the pen time does.
     */
    public void onPenOidFormat(long format) {
    }

    /**
     * Section and book ids arrive together in one call.
     */
    public void onPenSectionBookId(int sectionId, int bookId) {
    }

    public void onPenFactoryResetResult(boolean success) {
    }

    /**
     * The outcome of a written command is an integer code, not a boolean.
     */
    public void onWriteCmdResult(int code) {
    }
}
