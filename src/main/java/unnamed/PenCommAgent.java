package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PenCommAgent implements OnBLEReceiveDataListener, OnBLEWriteDataListener, OnBLEWriteDescriptorListener {
    /**
     * Force scaling level read by adjustForce; the default 2 leaves force unchanged, and the value
     * is replaced by whatever the pen reports in its sensitivity reply.
     */
    private byte sensitivity = 2;
    /**
     * Set to 20 by requestPenStatus and cleared once the status summary has been delivered; only
     * whether it is above zero is checked.
     */
    private int statusRetry = 0;
    /**
     * Number of 10-byte offline records the pen announced (its byte count divided by 10); the
     * denominator of the progress percentage, reset to 0 after a confirmed delete.
     */
    private int offlineCount = 0;
    /**
     * Records received so far in the current offline transfer; reset when the pen confirms a
     * transfer start.
     */
    private int offlineProgress = 0;
    /**
     * Set to false when an offline transfer or raw upload starts and to true when it stops.
     */
    private boolean offlineRawUpload = false;

    private static final String TAG = "PenCommAgent";

    /**
     * Static switch that makes the packet paths append hex dumps and decoded samples to files
     * under logDir; its value is also sent to the pen as the LED mode after each connection.
     */
    private static boolean debugMode = false;
    private static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobile/";
    /**
     * Pen model passed to setPenModel; static, so a model reported by one pen stays in effect for
     * the whole process.
     */
    private static int penType = 2;

    /**
     * Static stroke state shared by dispatchPacket and handleTask: true between a PEN_DOWN and the
     * following PEN_UP; cleared when an offline transfer starts so the first replayed sample opens
     * a new stroke.
     */
    private static boolean penDown = false;
    /**
     * Built from two nibbles of a 0xA0 header record and written to byte 2 of outBuffer.
     */
    private int ownerId;
    /**
     * Tilt radius and angle offset chosen by setPenModel; calcRefX and calcRefY combine them with
     * divisorX and divisorY.
     */
    private double coefficientW = 2.9431;
    /**
     * curX and curY hold the integer position, curFx and curFy its fraction in 1/128 units; baseX
     * and baseY are the absolute position from the latest 0xfe header, to which 0xfc records add
     * signed deltas.
     */
    private int curX, curY, baseX, baseY, curFx, curFy;
    private int angleOffset = 180;
    private double divisorX = 1.524;
    private double divisorY = 1.524;
    /**
     * Book and page numbers built from header bits; packedX goes into the low 1024 range of the
     * section/book value and packedY into the page byte.
     */
    private int packedX, packedY;
    /**
     * Current tilt offset in coordinate units, recomputed by dispatchPacket only at pen-down or
     * after a settled large angle change.
     */
    private double refX, refY;
    /**
     * refAngleA is the angle the current offset was computed for; refAngleB trails the live angle
     * so a steady new angle can be told from jitter.
     */
    private int refAngleA = 0, refAngleB = 0;
    private int offsetX, offsetFx, offsetY, offsetFy;
    /**
     * Latch for the first zero-force sample after a pressure record; the 0x60 and 0xB0 branches
     * use it so a lift-off is handled once.
     */
    private boolean sampleStarted = false;
    /**
     * Reused scratch record: parsePacket fills bytes 0 to 20 and dispatchPacket reads them back in
     * the same call, before the next record overwrites them.
     */
    private byte[] outBuffer = new byte[62];

    /**
     * The last accepted down, move or up task; a PEN_UP takes its coordinates and page from it.
     */
    private RenderTask lastPacket = null;
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Layout mode for dispatchPacket: 0 and 2 flatten book and page into one plane, 2 then
     * re-splits it into 315 by 309 pages; the default 1 leaves coordinates as received.
     */
    private int xyFormat = 1;
    /**
     * Millisecond timestamp of the sample being decoded; 0xfc records advance it by a signed byte.
     */
    private long penTimeNow = 0;
    private long penTimeBase = 0;
    /**
     * Previous offline timestamp, used to keep offline sample times strictly increasing.
     */
    private long lastPenTime = 0;
    /**
     * Hover flag from the latest record, passed along to dispatchPacket.
     */
    private boolean penHover = false;
    /**
     * True only while a full requestPenStatus round is pending; each single sendRequest method
     * clears it so their replies do not trigger the onPenStatus summary.
     */
    private boolean statusRequested = false;
    /**
     * Second-resolution pattern used by syncPenTime and by the online timestamp path in
     * parsePacket.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Hand-off from the BLE callback thread to workerThread; each PenPacket holds one raw
     * notification value and whether it came from the stroke (online) or offline characteristic.
     */
    private ConcurrentLinkedQueue<PenPacket> packetQueue = new ConcurrentLinkedQueue<>();
    /**
     * Started once in the constructor and never stopped; runs packetWorker.
     */
    private Thread workerThread = null;
    /**
     * While true, the next pen time reply recalibrates timeOffset; set again each time the
     * notification chain finishes.
     */
    private boolean firstTimeSync = true;
    /**
     * Milliseconds added to the pen clock to get phone time, taken from the first time reply after
     * connecting; applied to offline sample times.
     */
    private long timeOffset = 0;
    /**
     * Accumulates each value the pen reports so onPenStatus can deliver them together.
     */
    private PenStatus penInfo = new PenStatus();
    private BleDataWriter dataWriter;
    /**
     * Address of the most recently connected pen, in upper case; every command method writes to
     * this device.
     */
    private static String penAddress;

    /**
     * Intermediate header fields combined into packedX and packedY; their bit positions differ
     * between format types 0 to 2 and type 3.
     */
    private int lowBitsW, highBitsAa, lowBitsX, highBitsAb;
    private int bitU, bitY, nibbleV, nibbleZ;
    private int formatType;
    /**
     * The two latest positions as floats (integer plus fraction/128), kept so the 0xB0 branch can
     * extrapolate a lift-off point.
     */
    private float penX, lastPenX, penY, lastPenY;
    /**
     * predictedX and predictedY hold that extrapolated point; upX and upY the last pen-up
     * position.
     */
    private float predictedX, upX, predictedY, upY;
    /**
     * Ink colour from the high nibble of byte 1 of a position header, copied into every
     * RenderTask.
     */
    private int color;

    /**
     * Builds the singleton. new Handler() binds to the Looper of the calling thread, so the first
     * getInstance call must come from a thread that has one; the staggered setup commands and the
     * legacy scan timeout run on that thread. The worker starts here, so packet processing is live
     * before any connection exists.
     */
    private PenCommAgent(Application application) {
        PenCommAgent.application = application;
        if (this.whiteListHelper == null) {
            this.whiteListHelper = new WhiteListHelper(application.getApplicationContext());
        }
        // Picks the scan API: Lollipop and later use BleScanner, older versions the adapter's
        // startLeScan.
        useNewScan = isSdkAtLeastLollipop();

        initDeviceStore();

        this.handler = new Handler();

        // Applies coefficients for the static penType, which a previously connected pen may
        // already have changed.
        setPenModel(penType);

        if (workerThread == null) {
            workerThread = new Thread(this.packetWorker);
        }
        workerThread.start();
    }

    private static PenCommAgent instance;

    /**
     * Lazily creates the single agent with double-checked locking on TAG; only the first call's
     * application argument is used.
     */
    public static PenCommAgent getInstance(Application application) {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new PenCommAgent(application);
                }
            }
        }
        return instance;
    }

    private Handler handler;

    private void initDeviceStore() {
        deviceStore = new BleDeviceManager();
    }

    private static boolean isSdkAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Selects the layout mode dispatchPacket applies; see xyFormat.
     */
    private void setXYDataFormat(int format) {
        LogUtils.info(TAG, "------setXYDataFormat-----");
        xyFormat = format;
    }

    /**
     * Models 0 and 3 use radius 3.3641 with a 17 degree offset; 1, 2 and any other value use
     * 2.9431 with 180 degrees. This only affects refX and refY, which are recomputed at the next
     * pen-down or settled angle change.
     */
    public void setPenModel(int model) {
        switch (model) {
            case 0:
                coefficientW = 3.3641;
                angleOffset = 17;
                break;
            case 1:
                coefficientW = 2.9431;
                angleOffset = 180;
                break;
            case 2:
                coefficientW = 2.9431;
                angleOffset = 180;
                break;
            case 3:
                coefficientW = 3.3641;
                angleOffset = 17;
                break;
            default:
                coefficientW = 2.9431;
                angleOffset = 180;
                break;
        }
    }

    /**
     * Runs on the BLE callback thread: stroke and offline values are queued for the worker so
     * parsing follows arrival order, while command replies are decoded right here. Values from any
     * other characteristic are ignored.
     */
    @Override
    public void onReceiveData(BluetoothGattCharacteristic dataCharacteristic) {
        UUID uuid = dataCharacteristic.getUuid();
        byte[] value = dataCharacteristic.getValue();
        Log.i(TAG, "onReceiveData: length=" + value.length);
        if (uuid.equals(PenUuids.STROKE_CHARACTERISTIC)) {

            PenPacket pkt = new PenPacket();
            pkt.data = value;
            pkt.online = true;

            packetQueue.add(pkt);

        } else if (uuid.equals(PenUuids.COMMAND_CHARACTERISTIC)) {
            handleNotifyCommand(value);
        } else if (uuid.equals(PenUuids.OFFLINE_CHARACTERISTIC)) {
            PenPacket pkt = new PenPacket();
            pkt.data = value;
            pkt.online = false;

            packetQueue.add(pkt);
        }
    }

    /**
     * Cuts an offline notification into 10-byte records and reports progress; a payload whose
     * length is not a multiple of 10 is dropped whole, progress included. Any exception is only
     * printed.
     */
    private void processOfflinePackets(byte[] data) {
        int dataLength = data.length;
        int newProgressNum = 0;
        try {
            if (dataLength % 10 == 0) {

                // Progress is tracked only once the pen has announced a record count; e.g.
                // offlineCount 50 and a 20-byte payload add 2 records, giving 4%.
                if (penListener != null && offlineCount > 0) {
                    offlineProgress += dataLength / 10;
                    float newProgress = (float) offlineProgress / offlineCount * 100;
                    newProgressNum = (int) newProgress;
                    // Floor of 1 so a started transfer never reports 0%.
                    newProgressNum = newProgressNum > 0 ? newProgressNum : 1;
                    Log.i(TAG, "gOfflineNum=" + offlineCount + ",gProgressNum=" + offlineProgress + ",progress=" + newProgressNum);
                    // 100% is held back here and sent below only together with the finished
                    // callback.
                    if (newProgressNum < 100) {
                        penListener.onOfflineProgress(newProgressNum);
                    }
                }
                // Each record is parsed as offline, so its time comes from the pen clock plus
                // timeOffset.
                for (int k = 0; k < dataLength / 10; k++) {
                    byte[] data1 = new byte[10];
                    System.arraycopy(data, k * 10, data1, 0, 10);
                    parsePacket(data1, false);

                    // Bytes are written without zero padding (0x0a becomes a), the same
                    // space-separated format parseHexLine reads back.
                    if (debugMode) {
                        final String data0 = Integer.toHexString(data1[0] & 0xff);
                        final String data1x = Integer.toHexString(data1[1] & 0xff);
                        final String data2 = Integer.toHexString(data1[2] & 0xff);
                        final String data3 = Integer.toHexString(data1[3] & 0xff);
                        final String data4 = Integer.toHexString(data1[4] & 0xff);
                        final String data5 = Integer.toHexString(data1[5] & 0xff);
                        final String data6 = Integer.toHexString(data1[6] & 0xff);
                        final String data7 = Integer.toHexString(data1[7] & 0xff);
                        final String data8 = Integer.toHexString(data1[8] & 0xff);
                        final String data9 = Integer.toHexString(data1[9] & 0xff);
                        String hex = "" + data0 + " " + data1x + " " + data2 + " " + data3 + " " + data4 + " "
                                + data5 + " " + data6 + " " + data7 + " " + data8 + " " + data9;
                        FileUtils.appendToFile(hex, logDir, "dataOffline.txt");
                    }
                }
                // Completion fires only when the received count equals the announced count
                // exactly; the one-second sleep pauses the worker, delaying every queued packet,
                // before the final progress and finished callbacks.
                if (offlineProgress == offlineCount) {
                    Thread.sleep(1000);
                    Log.i(TAG, "offline finish---> gOfflineNum=" + offlineCount + ",gProgressNum=" + offlineProgress + ",progress=" + newProgressNum);
                    penListener.onOfflineProgress(newProgressNum);
                    penListener.onOfflineTransferFinished(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 10-byte split for stroke notifications, parsed as online; payloads of any other length
     * are ignored.
     */
    private void processOnlinePackets(byte[] data) {
        int len = data.length;

        if (len % 10 == 0) {
            for (int i = 0; i < len / 10; i++) {
                byte[] data1 = new byte[10];
                System.arraycopy(data, i * 10, data1, 0, 10);
                parsePacket(data1, true);

                if (debugMode) {
                    String hex = Integer.toHexString(data1[0] & 0xff) + " " + Integer.toHexString(data1[1] & 0xff) + " " + Integer.toHexString(data1[2] & 0xff) + " "
                            + Integer.toHexString(data1[3] & 0xff) + " " + Integer.toHexString(data1[4] & 0xff) + " " + Integer.toHexString(data1[5] & 0xff) + " "
                            + Integer.toHexString(data1[6] & 0xff) + " " + Integer.toHexString(data1[7] & 0xff) + " " + Integer.toHexString(data1[8] & 0xff) + " "
                            + Integer.toHexString(data1[9] & 0xff);
                    FileUtils.appendToFile(hex, logDir, "dataOnline.txt");
                }
            }
        }
    }

    /**
     * Decodes one 10-byte stroke record and, when it is valid, packs it into the output buffer.
     */
    private void parsePacket(byte[] data, boolean online) {
        // A record produces output only if valid ends true; signal selects how the float position
        // history is updated once decoding is done.
        String signal = "";
        boolean valid = false;
        short pressure = 0;
        short force = 0;
        byte counter = 0;
        // Byte 0 selects the record kind: 0xfe carries headers (low nibble of byte 1 equal to 1)
        // or pressure and time records (low nibble 2), 0xfc carries samples relative to the last
        // header; any other value leaves valid false and is dropped.
        switch (data[0] & 0xff) {
            case 0xfe: {
                switch (data[1] & 0x0f) {
                    case 1:
                        valid = true;
                        // Colour is stored as soon as the header arrives, before byte 2 is
                        // checked, so every later RenderTask picks it up.
                        this.color = (data[1] & 0xf0) >> 4;
                        Log.i(TAG, "lpDcata[1]=" + data[1] + ",color=" + this.color);
                        // The high nibble of byte 2 selects the header variant: 0x60 and 0xA0 set
                        // a new base position and are not emitted themselves, while 0x40 and 0x80
                        // only set the hover flag and leave valid true, so a sample is emitted
                        // from the position state already held.
                        if ((data[2] & 0xF0) == 0x60) {
                            penHover = false;

                            // 14-bit X from six bits of byte 4 followed by byte 5; e.g. bytes 0x12
                            // and 0x34 give 0x12*256 + 0x34 = 4660.
                            int x1 = (data[4] & 0x3f) << 8;
                            baseX = x1 + (data[5] & 0xff);

                            // The top seven bits of byte 6 give the whole 1/128 X fraction.
                            this.curFx = ((data[6] & 0xfe) >> 1);

                            // 14-bit Y from byte 8 followed by the top six bits of byte 9.
                            int y1 = (data[8] & 0xff) << 6;
                            int y2 = ((data[9] & 0xfc) >> 2);
                            baseY = y1 + y2;

                            // Only the top two bits of the 7-bit Y fraction come from the header;
                            // the pressure record that follows adds the low five bits to curFy.
                            this.curFy = (data[9] & 0x03) << 5;

                            // The header position becomes the current position, so a 0xfc record
                            // with zero delta lands exactly on it.
                            this.curX = baseX;
                            this.curY = baseY;
                            valid = false;
                        }
                        else if ((data[2] & 0xF0) == 0x40) {
                            penHover = false;
                        }
                        else if ((data[2] & 0xF0) == 0x80) {
                            penHover = true;
                        }
                        else if ((data[2] & 0xF0) == 0xA0) {
                            // Bit 3 of byte 2 sets penFlying, which stays in effect until another
                            // 0xA0 record changes it and turns every dispatched sample into
                            // PEN_FLY meanwhile.
                            penHover = true;
                            if ((data[2] & 8) == 8) {
                                penFlying = true;
                            } else {
                                penFlying = false;
                            }
                            bitU = (data[3] & 0x40) >> 6;
                            bitY = (data[6] & 0x01);
                            nibbleV = (data[3] & 0x3C) >> 2;

                            nibbleZ = (data[7] & 0xF0) >> 4;
                            // e.g. nibbleZ 2 and nibbleV 5 give ownerId 37.
                            ownerId = nibbleZ * 16 + nibbleV;
                            // Two single bits form format type 0 to 3; e.g. bitY 1 and bitU 0 give
                            // 2. Types 0 to 2 share one bit layout, type 3 gives more bits to the
                            // position.
                            formatType = bitY * 2 + bitU;
                            switch (formatType) {
                                case 0:
                                case 1:
                                case 2: {
                                    // Five bits each for lowBitsW and highBitsAa make packedX =
                                    // highBitsAa*32 + lowBitsW, up to 1023; four plus four bits
                                    // make packedY up to 255.
                                    int fieldW1 = (data[3] & 0x03) << 3;
                                    int fieldW2 = (data[4] & 0xE0) >> 5;
                                    lowBitsW = fieldW1 + fieldW2;

                                    int fieldAa1 = (data[7] & 0x0F) << 1;
                                    int fieldAa2 = (data[8] & 0x80) >> 7;
                                    highBitsAa = fieldAa1 + fieldAa2;

                                    lowBitsX = (data[4] & 0x1e) >> 1;
                                    highBitsAb = (data[8] & 0x78) >> 3;
                                    packedX = highBitsAa * 32 + lowBitsW;
                                    packedY = highBitsAb * 16 + lowBitsX;

                                    // In this layout X and Y get 9 bits each.
                                    int X1 = (data[4] & 0x01) << 8;
                                    baseX = X1 + (data[5] & 0xFF);
                                    int Y1 = (data[8] & 0x07) << 6;
                                    int Y2 = ((data[9] & 0xFC) >> 2);
                                    baseY = Y1 + Y2;
                                    break;
                                }
                                // Type 3: packedX = highBitsAa*4 + lowBitsW (0 to 15) and packedY
                                // = highBitsAb*16 + lowBitsX (0 to 255), leaving 12 bits each for
                                // X and Y.
                                case 3: {
                                    lowBitsW = (data[3] & 0x03);
                                    highBitsAa = (data[7] & 0x0c) >> 2;
                                    lowBitsX = (data[4] & 0xf0) >> 4;
                                    int fieldAb1 = (data[7] & 0x03) << 2;
                                    int fieldAb2 = (data[8] & 0xc0) >> 6;
                                    highBitsAb = fieldAb1 + fieldAb2;
                                    packedX = highBitsAa * 4 + lowBitsW;
                                    packedY = highBitsAb * 16 + lowBitsX;

                                    int X1 = (data[4] & 0x0f) << 8;
                                    baseX = X1 + (data[5] & 0xFF);
                                    int Y1 = (data[8] & 0x3f) << 6;
                                    int Y2 = ((data[9] & 0xFC) >> 2);
                                    baseY = Y1 + Y2;
                                    break;
                                }
                                default:
                                    break;
                            }
                            this.curFx = ((data[6] & 0xfe) >> 1);

                            this.curFy = (data[9] & 0x03) << 5;

                            this.curX = baseX;
                            this.curY = baseY;
                            valid = false;
                        }
                        break;
                    // Pressure record completing the preceding header: it adds the low Y fraction
                    // bits and carries pressure, force and time.
                    case 2:
                        valid = true;
                        // Adds rather than assigns, so this record must follow exactly one header;
                        // e.g. header bits giving 64 plus 5 here make curFy 69.
                        int fy1 = ((data[2] & 0xf8) >> 3);
                        this.curFy += fy1;
                        // Pressure is 9 bits (0 to 511) from byte 2 and the top of byte 3; force
                        // is 10 bits (0 to 1023) from the bottom of byte 3 and byte 4.
                        int f1 = (data[2] & 0x07) << 6;
                        int f2 = ((data[3] & 0xfc) >> 2);
                        pressure = (short) (f1 + f2);
                        force = (short) (((data[3] & 0x03) << 8) + (data[4] & 0xff));
                        counter = data[5];
                        signal = "";
                        // Clears the lift-off latch so the next zero-force sample counts as the
                        // first one.
                        sampleStarted = false;

                        // Online samples are timed from the phone clock; offline ones from the
                        // pen's own counter.
                        if (online) {
                            try {
                                penTimeNow = System.currentTimeMillis();
                                Date baseDate = timeFormat.parse("");
                                penTimeNow = penTimeNow - baseDate.getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Four little-endian bytes of pen seconds; e.g. bytes 0x10, 0, 0, 0
                            // give 16 seconds.
                            int timehex1 = (data[6] & 0xff);
                            int timehex2 = (data[7] << 8 & 0xff00);
                            int timehex3 = (data[8] << 16 & 0xff0000);
                            int timehex4 = (data[9] << 24 & 0xff000000);
                            int timehex = timehex1 + timehex2 + timehex3 + timehex4;
                            penTimeNow = timehex;
                            // Converted to milliseconds and shifted into phone time; e.g. 16 s
                            // with a timeOffset of 500 gives 16500.
                            penTimeNow = penTimeNow * 1000 + timeOffset;
                            // Keeps offline times strictly increasing: a time not after the
                            // previous one becomes the previous plus 8 ms.
                            if (penTimeNow <= lastPenTime) penTimeNow = lastPenTime + 8;
                        }
                        break;
                    default:
                        break;
                }

                break;
            }
            // Relative sample record: the position is the last header base plus a signed delta,
            // and byte 1 advances the timestamp.
            case 0xfc: {
                // Byte 1 is added as a signed value, so 0x05 adds 5 ms and 0xFB subtracts 5.
                penTimeNow = (byte) (data[1] & 0xff) + penTimeNow;
                // Offline, the advanced time becomes the reference for the increasing-time check
                // on the next pressure record.
                if (!online) lastPenTime = penTimeNow;


                valid = true;
                // High nibble of byte 2: 0x60, 0x70 and 0x40 are non-hover samples, 0x80, 0xA0 and
                // 0xB0 hover samples; only 0x60 and 0xA0 carry a position.
                if ((data[2] & 0xF0) == 0x60) {
                    penHover = false;
                    // Bit 2 of byte 2 is the sign, its low two bits and the top six of byte 3 an
                    // 8-bit magnitude; e.g. byte 2 0x65 and byte 3 0x08 give baseX + 66.
                    if ((data[2] & 0x04) == 0x04) {
                        curX = baseX + ((data[2] & 0x03) << 6) + ((data[3] & 0xfc) >> 2);
                    } else if ((data[2] & 0x04) == 0x00) {
                        curX = baseX - (((data[2] & 0x03) << 6) + ((data[3] & 0xfc) >> 2));
                    }
                    // Seven fraction bits: two from byte 3 and five from byte 4.
                    curFx = ((data[3] & 0x03) << 5) + ((data[4] & 0xf8) >> 3);

                    // Y uses the same layout two bytes further on, with bit 2 of byte 4 as its
                    // sign.
                    if ((data[4] & 0x04) == 0x04) {
                        curY = baseY + ((data[4] & 0x03) << 6) + ((data[5] & 0xfc) >> 2);
                    } else if ((data[4] & 0x04) == 0x00) {
                        curY = baseY - (((data[4] & 0x03) << 6) + ((data[5] & 0xfc) >> 2));
                    }
                    curFy = ((data[5] & 0x03) << 5) + ((data[6] & 0xf8) >> 3);

                    // Pressure and force sit at the same positions in every 0xfc variant.
                    pressure = (short) (((data[6] & 0x07) << 6) + ((data[7] & 0xfc) >> 2));
                    force = (short) (((data[7] & 0x03) << 8) + (data[8] & 0xff));
                    counter = data[9];
                    // valid is already true, so every zero-force 0x60 sample is emitted and can
                    // end a stroke in handleTask; the first one also arms sampleStarted.
                    if (force == 0) {
                        if (sampleStarted == false) {
                            sampleStarted = true;
                            signal = "";
                        } else {
                            valid = true;
                        }
                    } else {
                        signal = "";
                    }

                } else if ((data[2] & 0xF0) == 0x70) {
                    penHover = false;

                    // The position is not updated, so this sample reuses the last decoded position
                    // with new pressure and force.
                    counter = data[9];
                    pressure = (short) (((data[6] & 0x07) << 6) + ((data[7] & 0xfc) >> 2));
                    force = (short) (((data[7] & 0x03) << 8) + (data[8] & 0xff));
                    valid = true;
                } else if ((data[2] & 0xF0) == 0x40) {
                    penHover = false;
                } else if ((data[2] & 0xF0) == 0x80) {
                    penHover = true;
                } else if ((data[2] & 0xF0) == 0xA0) {
                    // Hover with position: decoded like 0x60, but marks the pen as hovering and
                    // updates penFlying.
                    penHover = true;
                    if ((data[2] & 8) == 8) {
                        penFlying = true;
                    } else {
                        penFlying = false;
                    }
                    if ((data[2] & 0x04) == 0x04) {
                        curX = baseX + ((data[2] & 0x03) << 6) + ((data[3] & 0xfc) >> 2);
                    } else if ((data[2] & 0x04) == 0x00) {
                        curX = baseX - (((data[2] & 0x03) << 6) + ((data[3] & 0xfc) >> 2));
                    }
                    curFx = ((data[3] & 0x03) << 5) + ((data[4] & 0xf8) >> 3);

                    if ((data[4] & 0x04) == 0x04) {
                        curY = baseY + ((data[4] & 0x03) << 6) + ((data[5] & 0xfc) >> 2);
                    } else if ((data[4] & 0x04) == 0x00) {
                        curY = baseY - (((data[4] & 0x03) << 6) + ((data[5] & 0xfc) >> 2));
                    }
                    curFy = ((data[5] & 0x03) << 5) + ((data[6] & 0xf8) >> 3);

                    pressure = (short) (((data[6] & 0x07) << 6) + ((data[7] & 0xfc) >> 2));
                    force = (short) (((data[7] & 0x03) << 8) + (data[8] & 0xff));
                    counter = data[9];

                    if (force == 0) {
                        signal = "";
                    } else {
                        signal = "";
                    }
                } else if ((data[2] & 0xF0) == 0xB0) {
                    // Hover end: a sample with force is dropped, and only the first zero-force
                    // sample is emitted, at a point extrapolated from the last two positions.
                    penHover = true;
                    counter = data[9];
                    pressure = (short) (((data[6] & 0x07) << 6) + ((data[7] & 0xfc) >> 2));
                    force = (short) (((data[7] & 0x03) << 8) + (data[8] & 0xff));

                    if (force > 0) {
                        valid = false;
                    } else if (force == 0) {
                        signal = "";

                        if (sampleStarted == false) {
                            sampleStarted = true;
                            signal = "";
                            valid = true;
                            // Extrapolate the lift-off point from the last two positions
                            predictedX = 2 * this.penX - this.lastPenX;
                            predictedY = 2 * this.penY - this.lastPenY;
                            // Scaling by 100 lets the integer and 1/128 fraction be split: penX
                            // 10.5 and lastPenX 10.25 give 10.75, x1 1075, curX 10 and curFx
                            // 75*128/100 = 96.
                            int times = 100;
                            int x1 = (int) (predictedX * times);
                            curX = x1 / times;
                            curFx = (x1 % times) * 128 / times;
                            int y1 = (int) (predictedY * times);
                            curY = y1 / times;
                            curFy = (y1 % times) * 128 / times;
                        } else {
                            valid = false;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        Log.i(TAG, "-------bValidate-------" + valid + "=====Force=====" + force + "" + penHover);
        // Header and dropped records stop here; the position state updated above is still kept for
        // the next record.
        if (valid == false)
            return;


        // Updates the float position history used by the 0xB0 extrapolation; any other signal
        // value leaves it unchanged.
        switch (signal) {
            case "Pen Down":
                // A pen-down starts the history with both points equal, so an immediate
                // extrapolation returns the same point.
                this.penX = curX + (float) curFx / 128;
                this.penY = curY + (float) curFy / 128;
                this.lastPenX = this.penX;
                this.lastPenY = this.penY;
                break;
            // Shifts the current point into the previous slot before storing the new one.
            case "Pen Move":
                this.lastPenX = this.penX;
                this.lastPenY = this.penY;
                this.penX = curX + (float) curFx / 128;
                this.penY = curY + (float) curFy / 128;
                break;
            case "Pen Up":
                Log.i(TAG, "" + curX + ", " + curFx + ", " + curY + ", " + curFy);
                // A zero position is not recorded as the up point.
                if (curX != 0 || curY != 0) {
                    upX = curX + (float) curFx / 128;
                    upY = curY + (float) curFy / 128;
                }
                break;
            default:
                break;
        }

        // Splits the millisecond timestamp into whole seconds (bytes 13 to 16) and the remaining
        // milliseconds (bytes 17 and 18).
        int millis = (int) (penTimeNow % 1000);
        long lTime = penTimeNow;
        lTime = lTime / 1000;
        // formatType sits above packedX: type 3 and packedX 5 give 3*1024 + 5 = 3077, stored as 12
        // and 5 in bytes 1 and 3 and split back into section 3 and book 5 by dispatchPacket.
        int x1 = (formatType * 1024 + packedX);

        // Record layout: 0 counter, 1 and 3 section/book, 2 owner, 4 page, 5 and 6 X
        // little-endian, 7 X fraction, 8 and 9 Y, 10 Y fraction, 11 and 12 force, 13 to 16
        // seconds, 17 and 18 milliseconds, 19 and 20 pressure.
        outBuffer[0] = counter;
        outBuffer[1] = (byte) (x1 / 256);
        outBuffer[2] = (byte) ownerId;
        outBuffer[3] = (byte) (x1 % 256);
        outBuffer[4] = (byte) packedY;
        outBuffer[5] = (byte) (curX % 256);
        outBuffer[6] = (byte) (curX / 256);
        outBuffer[7] = (byte) curFx;
        outBuffer[8] = (byte) (curY % 256);
        outBuffer[9] = (byte) (curY / 256);
        outBuffer[10] = (byte) curFy;
        outBuffer[11] = (byte) (force % 256);
        outBuffer[12] = (byte) (force / 256);
        outBuffer[13] = (byte) (lTime % 256);
        lTime = lTime / 256;
        outBuffer[14] = (byte) (lTime % 256);
        lTime = lTime / 256;
        outBuffer[15] = (byte) (lTime % 256);
        lTime = lTime / 256;
        outBuffer[16] = (byte) (lTime);
        outBuffer[17] = (byte) (millis % 256);
        outBuffer[18] = (byte) (millis / 256);
        // dispatchPacket reads these two pressure bytes back as the angle used for tilt
        // compensation.
        outBuffer[19] = (byte) (pressure % 256);
        outBuffer[20] = (byte) (pressure / 256);
        Log.i(TAG, "" + curX + ", " + curFx + ", " + curY + ", " + curFy);
        // dispatchPacket decodes outBuffer immediately, before any later record can overwrite it.
        dispatchPacket(outBuffer, online, penHover);
    }

    /**
     * Reports each characteristic write to the listener: 0 on GATT_SUCCESS, otherwise a code
     * chosen from the first command byte by mapKeyCode.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] values = characteristic.getValue();
        int cmd = values[0] & 0xff;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            penListener.onWriteCmdResult(0);
        } else {
            int errorCode = mapKeyCode(cmd, status);
            penListener.onWriteCmdResult(errorCode);
        }
    }

    @Override
    public void onWriteSuccess(BleException exception) {

    }

    /**
     * Maps a failed write's command byte to the listener's error code; success or an unlisted
     * command gives -1.
     */
    private int mapKeyCode(int cmd, int status) {
        int errorCode = -1;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // The command byte is compared as a signed byte
            switch ((byte) cmd) {
                // e.g. command 0xA2 arrives as 162, casts to -94 and maps to 48.
                case -96:
                    errorCode = 0;
                    break;
                case -94:
                    errorCode = 48;
                    break;
                case -92:
                    errorCode = 1;
                    break;
                case -90:
                    errorCode = 3;
                    break;
                case -88:
                    errorCode = 6;
                    break;
                case -86:
                    errorCode = 4;
                    break;
                case -84:
                    errorCode = 49;
                    break;
                case -80:
                    errorCode = 16;
                    break;
                case -78:
                    errorCode = 50;
                    break;
                case -76:
                    errorCode = 51;
                    break;
                case -74:
                    errorCode = 7;
                    break;
                case -72:
                    errorCode = 8;
                    break;
                case -70:
                    errorCode = 52;
                    break;
                case -68:
                    errorCode = 9;
                    break;
                case -66:
                    errorCode = 53;
                    break;
                case -64:
                    errorCode = 80;
                    break;
                case -62:
                    errorCode = 81;
                    break;
                case -58:
                    errorCode = 83;
                    break;
                case -56:
                    errorCode = 84;
                    break;
                case -48:
                    errorCode = 19;
                    break;
                case -46:
                    errorCode = 54;
                    break;
                case -44:
                    errorCode = 23;
                    break;
                case -42:
                    errorCode = 55;
                    break;
                case -38:
                    errorCode = 17;
                    break;
                case -36:
                    errorCode = 18;
                    break;
                case -28:
                    errorCode = 20;
                    break;
                case -26:
                    errorCode = 21;
                    break;
                case -24:
                    errorCode = 56;
                    break;
                case -22:
                    errorCode = 22;
                    break;
                case -20:
                    errorCode = 24;
                    break;
                case -18:
                    errorCode = 57;
                    break;
                default:
                    break;
            }
        }
        return errorCode;
    }

    /**
     * Every command passes through here: looks up the GATT and its callback for the address,
     * sleeps 200 ms on the calling thread to space consecutive writes, then hands the bytes to
     * BleDataWriter.
     */
    public void writeData(String mac, String serviceUUID, String characteristicUUID, byte[] command) {
        BleGattCallback gattCallback = deviceStore.getGattCallback(mac);
        LogUtils.info(TAG, "writeData ...");
        // The writer is created once and reused for every later write.
        if (dataWriter == null) {
            dataWriter = new BleDataWriter(this);
        }
        dataWriter.setOnBLEWriteDataListener(this);
        dataWriter.setOnBLEWriteDataListener(this);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The address must match the upper-case key used when the device was stored.
        dataWriter.write(deviceStore.getGatt(mac), gattCallback, serviceUUID, characteristicUUID, command);
    }

    /**
     * Descriptor writes are chained: each confirmed write starts the next notification setup, and
     * the last reports onConnected and schedules the time request, MAC request, time sync and LED
     * mode at 100, 300, 500 and 700 ms on the Handler.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Log.i(TAG, "onWriteDescriptorSuccess: COMMAND_NOTIFY ");
            setStrokeNotify(penAddress);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Log.i(TAG, "onWriteDescriptorSuccess: STROKE_NOTIFY ");
            setOfflineNotify(penAddress);
        } else if ("".equals(descriptor.getCharacteristic().getUuid().toString())) {
            Log.i(TAG, "onWriteDescriptorSuccess: OFFLINE_NOTIFY ");
            penListener.onConnected();
            // Re-arms calibration so the time reply requested 100 ms later sets timeOffset for
            // this connection.
            firstTimeSync = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPenTime();
                }
            }, 100);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPenMac();
                }
            }, 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncPenTime();
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPenLedMode(debugMode);
                }
            }, 700);

        }
    }

    @Override
    public void onWriteDescriptorFailure(BleException exception) {

    }

    /**
     * Second link of the notification chain, started from onDescriptorWrite.
     */
    private void setStrokeNotify(String mac) {
        LogUtils.info(TAG, "setStrokeNotify ...");
        writeDescriptor(mac, "", ""
                , "");
    }

    /**
     * First link of the notification chain, started from onServicesDiscovered.
     */
    private void setCommandNotify(String mac) {
        LogUtils.info(TAG, "setCommandNotify ...");
        writeDescriptor(mac, "", ""
                , "");
    }

    /**
     * Third link; its confirmation completes connection setup.
     */
    private void setOfflineNotify(String mac) {
        LogUtils.info(TAG, "setOfflineNotify ...");
        writeDescriptor(mac, "", "",
                "");
    }

    /**
     * Registers this agent for descriptor callbacks before writing, so the confirmation reaches
     * onDescriptorWrite; does nothing for an address without a stored callback.
     */
    public void writeDescriptor(String mac, String serviceUUID, String characteristicUUID, String notifyDescriptorUUID) {
        BleGattCallback gattCallback = deviceStore.getGattCallback(mac);
        if (gattCallback != null) {
            gattCallback.setOnBLEWriteDescriptorListener(this);
            BleDescriptorWriter writer = new BleDescriptorWriter();
            boolean written = writer.writeDescriptor(deviceStore.getGatt(mac),
                    serviceUUID, characteristicUUID, notifyDescriptorUUID);
            // A write that could not be issued goes to onWriteDescriptorFailure, which takes no
            // action, so the notification chain stops at that step.
            if (!written) {
                onWriteDescriptorFailure(new BleException(""));
            }
        }
    }


    /**
     * A null default adapter means the device has no Bluetooth.
     */
    public boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }


    public boolean isBleSupported() {
        return application.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }


    /**
     * Returns false without Bluetooth hardware, so the adapter is only dereferenced when it
     * exists.
     */
    public boolean isBluetoothEnabled() {
        return isBluetoothSupported() ? BluetoothAdapter.getDefaultAdapter().isEnabled() : false;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context used by
     * checkBluetoothState, start the enable dialog.
     */
    public void requestEnableBluetooth(Context context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Checks only the most recently connected pen.
     */
    public boolean isPenConnected() {
        return deviceStore.isConnected(penAddress);
    }

    public boolean isDeviceConnected(String mac) {
        return deviceStore.isConnected(mac);
    }

    /**
     * Stored statically and shared by every path; most callbacks call it without a null check, so
     * it needs to be set before connecting.
     */
    public void setPenListener(PenCommListener penListener) {
        PenCommAgent.penListener = penListener;
    }

    private static PenCommListener penListener;
    private static Application application;

    /**
     * Returns 0 when Bluetooth and BLE exist, even if the adapter is off and an enable request was
     * just shown; 30001 when Bluetooth is missing, 30002 when BLE is missing.
     */
    public int checkBluetoothState() {
        int errorCode = 0;
        if (isBluetoothSupported()) {
            if (isBleSupported()) {
                if (!isBluetoothEnabled()) {
                    requestEnableBluetooth(application.getApplicationContext());
                }
            } else {
                LogUtils.info(TAG, "No Suppert BLE");
                errorCode = 30002;
            }
        } else {
            LogUtils.info(TAG, "No Suppert Bluetooth");
            errorCode = 30001;
        }
        return errorCode;
    }


    /**
     * Scans for a fixed 10 seconds.
     */
    public void findAllDevices(BleScanner.OnBLEScanListener scanCallBack) {
        startScan(10000, scanCallBack);
    }


    /**
     * Scans only when whiteListHelper.checkState() returns 0; otherwise nothing starts and the
     * listener receives no callback.
     */
    public void startScan(int duration, BleScanner.OnBLEScanListener listener) {
        if (whiteListHelper.checkState() == 0) {
            if (useNewScan) {
                // The BleScanner is created once; later calls replace its listener and duration.
                if (bleScanner == null) {
                    bleScanner = new BleScanner(duration, listener);
                }
                bleScanner.setOnBLEScanListener(listener);
                bleScanner.setScanTime(duration);
                bleScanner.startScan();
            } else {
                // Legacy path: results arrive through leScanCallback to the saved listener, and a
                // Handler task stops the scan after the duration.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    LogUtils.info(TAG, "Scan for Android 4.4");
                    this.scanCallback = listener;
                    bluetoothAdapter.startLeScan(leScanCallback);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.error(TAG, "Scan TimeOut Stop");
                            bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                    }, duration);
                }
            }
        }
    }

    /**
     * Stops whichever scan path startScan used; called before every connection attempt.
     */
    public void stopScan() {
        if (useNewScan) {
            if (bleScanner != null) {
                bleScanner.stopScan();
            }
        } else {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * Starts a connection without the whitelist check; true means an attempt was started or an
     * existing link reused, while the actual outcome arrives through gattListener.
     */
    public boolean connectDevice(String mac) {
        boolean connected = false;
        LogUtils.info(TAG, "Bluetooth start connect :" + mac);
        stopScan();
        if (!isBluetoothEnabled()) {
            LogUtils.info(TAG, "Bluetooth is not enable");
        } else {
            // Device records are keyed by upper-case address, matching gattListener and
            // disconnectDevice.
            String newMacAddress = mac.toUpperCase();

            BleGattCallback gattCallback = deviceStore.getGattCallback(newMacAddress);
            // Reuses the stored callback so a reconnect keeps its listeners; the connect listener
            // is set in either case.
            if (gattCallback == null) {
                gattCallback = new BleGattCallback();
            }
            gattCallback.setOnBLEConnectListener(gattListener);
            BluetoothGatt bluetoothGatt = deviceStore.getGatt(newMacAddress);
            // No stored GATT: opens a new connection and stores it with its callback only if
            // connect returned a GATT.
            if (bluetoothGatt == null) {
                LogUtils.info(TAG, "Bluetooth connect bluetoothGatt == null, mac=" + newMacAddress);
                try {
                    BluetoothGatt gatt = new BleConnector().connect(application.getApplicationContext(), newMacAddress, gattCallback);
                    if (gatt == null) {
                        penListener.onDisconnected();
                        LogUtils.info(TAG, "Bluetooth connect failed 1, bluetoothGatt is null");
                    } else {
                        // Registers for write and data callbacks; descriptor callbacks are
                        // registered later by writeDescriptor.
                        gattCallback.setOnBLEWriteDataListener(this);
                        gattCallback.setOnBLEReceiveDataListener(this);
                        deviceStore.addDevice(newMacAddress, gatt, gattCallback);
                        connected = true;
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "Bluetooth connect error1----" + e.toString());
                    penListener.onDisconnected();
                    connected = false;
                }
            } else {
                try {
                    boolean isConnected = deviceStore.isConnected(newMacAddress);
                    LogUtils.info(TAG, "Bluetooth connect bluetoothGatt == null ， ble isConnected-->" + isConnected);
                    // An existing GATT is reconnected only if the manager reports it disconnected.
                    if (!isConnected) {
                        bluetoothGatt.connect();
                    }
                    connected = true;
                } catch (Exception e) {
                    LogUtils.error(TAG, "Bluetooth connect error2----" + e.toString());
                    penListener.onDisconnected();
                    connected = false;
                }
            }
        }
        return connected;
    }

    private WhiteListHelper whiteListHelper;
    /**
     * Whitelist database opened by connectPen; insertWhiteList closes it after an insert.
     */
    private SQLiteDatabase database;
    private boolean useNewScan = true;
    /**
     * Holds the GATT and callback for each upper-case address.
     */
    private BleDeviceManager deviceStore;

    /**
     * Like connectDevice, but first consults a whitelist: an address already in the SQLite table
     * is accepted; otherwise, if a scanner exists, its isDeviceAllowed decides and an allowed
     * address is added. Without a scanner the check is skipped.
     */
    public boolean connectPen(String newMacAddress) {
        boolean connected = false;

        stopScan();
        newMacAddress = newMacAddress.toUpperCase();
        if (isBluetoothEnabled()) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
                FileUtils.createDir(path);
                database = SQLiteDatabase.openOrCreateDatabase(path + "/whiteList.db", null);
                // Turns off SQLite's wait for disk sync on this connection, so writes return
                // sooner but may be lost on a crash.
                database.execSQL("PRAGMA synchronous = OFF;");
                createTable(database, true);
                // A rejected address reports onDisconnected and returns false without connecting.
                if (!isInWhiteList(database, newMacAddress) && bleScanner != null) {
                    if (!bleScanner.isDeviceAllowed(newMacAddress)) {
                        penListener.onDisconnected();
                        return connected;
                    } else insertWhiteList(database, newMacAddress, true);
                }
            } catch (NullPointerException ex) {
                // Only logged; the connection attempt below still runs.
                Log.e(TAG, "query whiteList failure..." + ex.toString());
            }

            BleGattCallback gattCallback = deviceStore.getGattCallback(newMacAddress);
            if (gattCallback == null) {
                gattCallback = new BleGattCallback();
            }
            gattCallback.setOnBLEConnectListener(gattListener);
            BluetoothGatt bluetoothGatt = deviceStore.getGatt(newMacAddress);
            if (bluetoothGatt == null) {
                try {
                    BluetoothGatt gatt = new BleConnector().connect(application.getApplicationContext(), newMacAddress, gattCallback);
                    if (gatt == null) {
                        penListener.onDisconnected();
                        return connected;
                    } else {
                        gattCallback.setOnBLEWriteDataListener(this);
                        gattCallback.setOnBLEReceiveDataListener(this);
                        deviceStore.addDevice(newMacAddress, gatt, gattCallback);
                    }
                    connected = true;
                } catch (Exception e) {
                    Log.e(TAG, "connect gatt not null----" + e.toString());
                    e.printStackTrace();
                }
            } else {
                try {
                    boolean isConnected = deviceStore.isConnected(newMacAddress);
                    LogUtils.info(TAG, "Bluetooth connect bluetoothGatt == null ， ble isConnected-->" + isConnected);
                    if (!isConnected) {
                        bluetoothGatt.connect();
                    }
                    connected = true;
                } catch (Exception e) {
                    Log.e(TAG, "==connect else==" + e.toString());
                    e.printStackTrace();
                    connected = false;
                }
            }
        }
        return connected;
    }

    /**
     * Connection callbacks from BleGattCallback; they drive service discovery and the notification
     * chain and report drops to penListener.
     */
    private OnBLEConnectListener gattListener = new OnBLEConnectListener() {
        @Override
        public void onConnected(BluetoothGatt gatt, int status, int newState) {
            if (gatt != null) {
                // Records this pen as the target of all later commands before discovery begins.
                penAddress = gatt.getDevice().getAddress().toUpperCase();
                gatt.discoverServices();

            }
        }

        // Drops the stored device for a failed link, when a GATT is given, before reporting the
        // failure.
        @Override
        public void onConnectFailure(BluetoothGatt gatt, BleException exception, int type) {
            if (gatt != null) {
                String mac = gatt.getDevice().getAddress().toUpperCase();
                disconnectDevice(mac);
            }
            penListener.onConnectFailed();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != null) {
                // Starts the notification chain for penAddress, the address set in onConnected.
                setCommandNotify(penAddress);
            }

        }

        // Passes the address to disconnectDevice before reporting onDisconnected.
        @Override
        public void onDisConnected(BluetoothGatt gatt, int status, int newState) {
            if (gatt != null) {
                String mac = gatt.getDevice().getAddress().toUpperCase();
                LogUtils.error(TAG, "BLEConnectListener onDisConnected mac=" + mac);
                disconnectDevice(mac);
            }
            penListener.onDisconnected();
        }
    };

    /**
     * Synchronized on the agent so concurrent disconnects do not interleave; null or empty
     * addresses are ignored.
     */
    public synchronized void disconnectDevice(String mac) {
        if (mac != null && !mac.equals("")) {
            deviceStore.disconnect(mac.toUpperCase());
        }
    }

    /**
     * Computes an interval in seconds from the current time through timeFormat, so milliseconds
     * are dropped by the format and parse round trip; any parse exception is logged and nothing is
     * sent.
     */
    public void syncPenTime() {
        String timeStr = timeFormat.format(new Date());
        try {
            Date nowDate = timeFormat.parse(timeStr);
            Date baseDate = timeFormat.parse("");
            long interval = nowDate.getTime() - baseDate.getTime();
            sendWritePenTime(interval / 1000);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }

    }

    /**
     * Each single request clears statusRequested so its reply cannot trigger the onPenStatus
     * summary reserved for requestPenStatus.
     */
    public void sendRequestPenName() {
        statusRequested = false;
        requestPenName();
    }

    public void sendRequestPenFirmware() {
        statusRequested = false;
        requestPenFirmware();
    }

    public void sendRequestPenMcuFirmware() {
        statusRequested = false;
        requestPenMcuFirmware();
    }

    public void sendRequestPenMac() {
        statusRequested = false;
        requestPenMac();
    }

    public void sendRequestPenBattery() {
        statusRequested = false;
        requestPenBattery();
    }

    public void sendRequestPenTime() {
        statusRequested = false;
        requestPenTime();
    }

    public void sendRequestPenAutoOffTime() {
        statusRequested = false;
        requestPenAutoOffTime();
    }

    public void sendRequestPenInfo() {
        statusRequested = false;
        requestPenInfo();
    }

    public void sendRequestPenAutoOnMode() {
        statusRequested = false;
        requestPenAutoOnMode();
    }

    public void sendRequestPenBeep() {
        statusRequested = false;
        requestPenBeep();
    }

    public void sendRequestPenSensitivity() {
        statusRequested = false;
        requestPenSensitivity();
    }

    public void sendRequestPenOption() {
        statusRequested = false;
        requestPenOption();
    }

    public void sendRequestCustomerId() {
        statusRequested = false;
        requestCustomerId();
    }

    public void sendRequestPenType() {
        statusRequested = false;
        requestPenType();
    }

    public void sendRequestPenDotType() {
        statusRequested = false;
        requestPenDotType();
    }

    public void sendRequestPenDataType() {
        statusRequested = false;
        requestPenDataType();
    }

    public void sendRequestPenEnableLed() {
        statusRequested = false;
        requestPenEnableLed();
    }

    public void sendRequestOfflineDataList() {
        LogUtils.info(TAG, "Check Pen Offline data Count...");
        statusRequested = false;
        requestOfflineDataList();
    }

    /**
     * Queries the full status: 18 requests in a fixed order, each delayed 200 ms by writeData, so
     * the caller blocks for about 3.6 s. Replies fill penInfo; the enable-LED request is sent last
     * so its reply closes the round with onPenStatus.
     */
    public void requestPenStatus() throws Exception {
        statusRetry = 20;
        statusRequested = true;
        LogUtils.info(TAG, "Strat Get Pen Status...");
        requestPenName();
        requestPenMac();
        requestPenFirmware();
        requestPenMcuFirmware();
        requestCustomerId();
        requestPenTime();
        requestPenBattery();
        requestPenInfo();
        requestPenBeep();
        requestPenAutoOnMode();
        requestPenAutoOffTime();
        requestPenSensitivity();
        requestPenPressure();
        requestPenType();
        requestPenDotType();
        requestPenDataType();
        requestPenOption();
        requestPenEnableLed();
    }

    /**
     * Clears statusRequested like the request wrappers; the other write wrappers leave it
     * untouched.
     */
    public void sendWritePenName(String name) {
        statusRequested = false;
        writePenName(name);
    }

    public void sendWritePenTime(long localTime) {
        statusRequested = false;
        writePenTime(localTime);
    }

    public void sendWritePenAutoOnMode(boolean state) {
        writePenAutoOnMode(state);
    }

    public void sendWritePenBeep(boolean state) {
        writePenBeep(state);
    }

    public void sendWritePenAutoOffTime(int time) {
        writePenAutoOffTime(time);
    }

    public void sendWritePenFactoryResetNow() {
        writePenFactoryReset();
    }

    public void sendWritePenSensitivity(int value) {
        writePenSensitivity(value);
    }

    public void sendWritePenValue(int value) {
        writePenValue(value);
    }

    private void setCustomerId(int overAll, int sector1) {
        writeCustomerId(overAll, sector1);
    }

    private void setPenDotType(byte dotType) {
        writePenDotType(dotType);
    }

    public void sendWritePenEnableLed(boolean ledEnable) {
        writePenEnableLed(ledEnable);
    }

    private void writePenPointParaNow() {
        writePenPointPara();
    }

    public void sendWritePenOption() {
        writePenOption();
    }

    public void sendWriteChangeAppLed(boolean ledOnOff) {
        writeChangeAppLed(ledOnOff);
    }

    public void sendWritePenOfflineConfirm(boolean deleteData) {
        writePenOfflineConfirm(deleteData);
    }

    public void sendWritePenOfflineTransfer(boolean start) {
        LogUtils.info(TAG, "Start/Stop transfer:" + start);
        writePenOfflineTransfer(start);
    }

    /**
     * Tells the pen to delete its stored offline data once the app has saved it; a successful
     * reply resets offlineCount.
     */
    public void onOfflineUploadSuccess() {
        LogUtils.info(TAG, "UpLoad Offline data Success...");
        deleteOfflineData();
    }


    private void requestPenName() {
        LogUtils.info(TAG, "ReqPenName ...");
        byte[] reqPenName = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenName);
    }

    /**
     * Frame is the command byte -94, one length byte, then the UTF-8 name; if the encoding fails
     * the name is empty with length 0.
     */
    private void writePenName(String name) {
        LogUtils.info(TAG, "WritePenName ...");

        byte[] b = new byte[0];


        try {
            b = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int length = b.length;
        byte[] writeNameDatas = new byte[length + 2];
        writeNameDatas[0] = -94;
        writeNameDatas[1] = (byte) length;
        System.arraycopy(b, 0, writeNameDatas, 2, length);

        writeData(penAddress,
                "", "",
                writeNameDatas);
    }

    private void requestPenMac() {
        LogUtils.info(TAG, "ReqPenMac ...");
        byte[] datas = new byte[]{};
        writeData(penAddress,
                "", "",
                datas);
    }

    private void requestPenFirmware() {
        LogUtils.info(TAG, "ReqPenFirmware ...");
        byte[] reqPenFirmware = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenFirmware);
    }

    private void requestPenMcuFirmware() {
        LogUtils.info(TAG, "ReqPenMCUFirmware ...");
        byte[] reqPenMCUFirmware = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenMCUFirmware);
    }

    private void requestPenBattery() {
        LogUtils.info(TAG, "ReqPenBattery ...");
        byte[] reqPenBattery = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenBattery);
    }

    private void requestPenTime() {
        LogUtils.info(TAG, "ReqPenTime ...");
        byte[] reqPenTime = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenTime);
    }

    private void writePenTime(long localTime) {
        LogUtils.info(TAG, "WritePenTime ...");
        byte[] writePenTimeDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                writePenTimeDatas);
    }

    private void requestPenAutoOffTime() {
        LogUtils.info(TAG, "ReqPenAutoOffTime ...");
        byte[] reqPenPwoffTime = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenPwoffTime);
    }

    private void writePenAutoOffTime(int time) {
        LogUtils.info(TAG, "WritePenAutoOffTime ...");
        byte[] writePenPwoffTimeDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                writePenPwoffTimeDatas);
    }

    private void writePenFactoryReset() {
        LogUtils.info(TAG, "WritePenFactoryRst ...");
        byte[] writePenFactoryRstDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                writePenFactoryRstDatas);
    }

    private void requestPenInfo() {
        LogUtils.info(TAG, "");
        byte[] reqPenInfo = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenInfo);
    }

    private void requestPenAutoOnMode() {
        LogUtils.info(TAG, "ReqPenAutoOnMode ...");
        byte[] reqPenPwonMode = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenPwonMode);
    }

    /**
     * Three-byte frame: command byte, payload length 1, then 1 for on or 0 for off; the beep,
     * enable-LED, LED-mode and raw-upload writers use the same shape.
     */
    private void writePenAutoOnMode(boolean pwOnMode) {
        LogUtils.info(TAG, "WritePenAutoOnMode ..." + pwOnMode);
        byte[] autoOnModeCommand = new byte[3];
        autoOnModeCommand[0] = -70;
        autoOnModeCommand[1] = 1;
        if (pwOnMode) autoOnModeCommand[2] = 1;
        else autoOnModeCommand[2] = 0;
        writeData(penAddress,
                "", "",
                autoOnModeCommand);
    }

    private void requestPenBeep() {
        LogUtils.info(TAG, "ReqPenBeep ...");
        byte[] reqBeepMode = new byte[]{};
        writeData(penAddress,
                "", "",
                reqBeepMode);
    }

    private void writePenBeep(boolean beepMode) {
        LogUtils.info(TAG, "WritePenBeep ..." + beepMode);
        byte[] writeBeepMode = new byte[3];
        writeBeepMode[0] = -66;
        writeBeepMode[1] = 1;
        if (beepMode) writeBeepMode[2] = 1;
        else writeBeepMode[2] = 0;
        writeData(penAddress,
                "", "",
                writeBeepMode);
    }

    private void requestPenSensitivity() {
        LogUtils.info(TAG, "ReqPenSensitivity ...");
        byte[] reqPenSens = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenSens);
    }

    private void writePenSensitivity(int value) {
        LogUtils.info(TAG, "WritePenSensitivity ..." + value);
        byte[] writePenSens = new byte[]{};
        writeData(penAddress,
                "", "",
                writePenSens);
    }

    private void requestPenOption() {
        LogUtils.info(TAG, "");
        byte[] parameter = new byte[]{};
        writeData(penAddress,
                "", "",
                parameter);
    }

    public void requestCustomerId() {
        LogUtils.info(TAG, "ReqCustomerID ...");
        byte[] reqCustomerID = new byte[]{};
        writeData(penAddress,
                "", "",
                reqCustomerID);
    }

    private void requestPenType() {
        LogUtils.info(TAG, "ReqPenType ...");
        byte[] reqPenType = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenType);
    }

    private void writePenDotType(byte value) {
        LogUtils.info(TAG, "writePenDotType ..." + value);
        byte[] reqDotType = new byte[]{};
        writeData(penAddress,
                "", "",
                reqDotType);
    }


    private void writePenEnableLed(boolean ledEnable) {
        LogUtils.info(TAG, "writePenEnableLED ..." + ledEnable);
        byte[] writePenLEDMode = new byte[3];
        writePenLEDMode[0] = -18;
        writePenLEDMode[1] = 1;
        if (ledEnable) writePenLEDMode[2] = 1;
        else writePenLEDMode[2] = 0;
        writeData(penAddress,
                "", "",
                writePenLEDMode);
    }

    /**
     * Inverted mapping: true sends 0 and false sends 1.
     */
    private void writeChangeAppLed(boolean ledOnOff) {
        LogUtils.info(TAG, "writeChangeAppLED ..." + ledOnOff);
        byte[] writeAppLEDMode = new byte[3];
        writeAppLEDMode[0] = -15;
        writeAppLEDMode[1] = 1;
        if (ledOnOff) writeAppLEDMode[2] = 0;
        else writeAppLEDMode[2] = 1;
        writeData(penAddress,
                "", "",
                writeAppLEDMode);
    }

    private void writePenPointPara() {
        LogUtils.info(TAG, "writePenPointPara ...");
        byte[] reqPenPointPara = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenPointPara);
    }

    private void writePenOption() {
        LogUtils.info(TAG, "");
        byte[] parameter = new byte[]{};
        writeData(penAddress,
                "", "",
                parameter);
    }

    /**
     * Sent 700 ms after connecting, carrying the debugMode value.
     */
    private void setPenLedMode(boolean ledOn) {
        byte[] ledMode = new byte[3];
        ledMode[0] = -6;
        ledMode[1] = 1;
        if (ledOn) ledMode[2] = 1;
        else ledMode[2] = 0;
        writeData(penAddress,
                "", "",
                ledMode);
    }

    /**
     * Sends 1 to start or 0 to stop, and sets offlineRawUpload to the opposite of the argument.
     */
    private void writeOfflineRawDataUpload(boolean upload) {
        LogUtils.debug(TAG, "WriteOfflineRawDataUpload ..." + upload);
        byte[] value = new byte[3];
        value[0] = -54;
        value[1] = 1;
        if (upload) {
            value[2] = 1;
            offlineRawUpload = false;
        } else {
            value[2] = 0;
            offlineRawUpload = true;
        }
        writeData(penAddress,
                "", "",
                value);
    }

    private void requestPenDataType() {
        LogUtils.info(TAG, "ReqPenDataType ...");
        byte[] reqPenDataType = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenDataType);
    }

    private void requestPenEnableLed() {
        LogUtils.info(TAG, "ReqPenEnableLED ...");
        byte[] reqPenEnableLED = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenEnableLED);
    }

    private void requestPenDotType() {
        LogUtils.info(TAG, "ReqPenDotType ...");
        byte[] reqPenDotType = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenDotType);
    }

    private void writeCustomerId(int overAll, int sector1) {
        LogUtils.info(TAG, "WriteCustomerID ..." + overAll + "," + sector1);
        byte[] writeCustomerIDDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                writeCustomerIDDatas);
    }


    private void requestPenMisc() {
        LogUtils.info(TAG, "");
        byte[] reqPenMisc = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenMisc);
    }

    private void requestPenPressure() {
        LogUtils.info(TAG, "ReqPenPressure ...");
        byte[] reqPenPressure = new byte[]{};
        writeData(penAddress,
                "", "",
                reqPenPressure);
    }

    private void writeOid3Format(int oidSectionID, int oidBookID, int format) {
        LogUtils.info(TAG, "WriteOID3Format ..." + oidSectionID + "," + oidBookID + "," + format);
        byte[] writeOid3Formats = new byte[]{};
        writeData(penAddress,
                "", "",
                writeOid3Formats);
    }

    private void writePenValue(int kind) {
        LogUtils.info(TAG, "" + kind);
        byte[] writePenValueDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                writePenValueDatas);

    }

    private void requestOfflineDataList() {
        LogUtils.info(TAG, "ReqPenOffLineDataList ...");
        byte[] reqOfflineDatas = new byte[]{};
        writeData(penAddress,
                "", "",
                reqOfflineDatas);
    }

    /**
     * Starting clears penDown, so the first replayed offline sample with force becomes a PEN_DOWN
     * instead of continuing an online stroke.
     */
    private void writePenOfflineTransfer(boolean start) {
        LogUtils.info(TAG, "WritePenOffLineTransfer ..." + start);
        if (start) {
            offlineRawUpload = false;
            penDown = false;
            byte[] startOffline = new byte[]{};
            writeData(penAddress,
                    "", "",
                    startOffline);
        } else {
            offlineRawUpload = true;
            byte[] stopOffline = new byte[]{};
            writeData(penAddress,
                    "", "",
                    stopOffline);
        }


    }

    private void deleteOfflineData() {
        LogUtils.info(TAG, "DeleteOfflineData ...");
        byte[] delOfflineData = new byte[]{};
        writeData(penAddress,
                "", "",
                delOfflineData);
    }

    private void writePenOfflineConfirm(boolean deleteData) {
        LogUtils.info(TAG, "WritePenOffLineConfirm ..." + deleteData);
        if (deleteData) {
            byte[] confirmOffline = new byte[]{};
            writeData(penAddress,
                    "", "",
                    confirmOffline);
        } else {
            byte[] keepOffline = new byte[]{};
            writeData(penAddress,
                    "", "",
                    keepOffline);
        }
    }

    /**
     * Formats up to bsNum bytes as two-digit lowercase hex with a colon after each of the first
     * five, returning null for null or empty input; e.g. 0x0A 0x1B 0x2C 0x3D 0x4E 0x5F gives
     * 0a:1b:2c:3d:4e:5f.
     */
    private String bytesToMac(byte[] bs, int bsNum) {
        String macAddress = null;
        StringBuilder sb = new StringBuilder("");
        if (bs != null && bs.length > 0) {

            // Clamps the count to the array length.
            if (bsNum >= bs.length) {
                bsNum = bs.length;
            }
            for (int i = 0; i < bsNum; i++) {
                String s = Integer.toHexString(bs[i] & 0xFF);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
                if (i < 5) {
                    sb.append(":");
                }
            }
            macAddress = sb.toString();
        }
        return macAddress;
    }

    /**
     * X offset: radius times the cosine of (angleOffset + angle) degrees, divided by divisorX;
     * e.g. model 1 at angle 0 gives 2.9431 * cos 180 / 1.524, about -1.931.
     */
    private double calcRefX(int angle) {
        double ref = coefficientW * Math.cos((angleOffset + angle) % 360 * Math.PI / 180);
        ref = ref / divisorX;
        return ref;
    }

    /**
     * Y uses the negated sine over divisorY; model 1 at angle 0 gives about 0.
     */
    private double calcRefY(int angle) {
        double ref = coefficientW * Math.sin((angleOffset + angle) % 360 * Math.PI / 180);
        ref = ref * (-1) / divisorY;
        return ref;
    }

    /**
     * Shortest distance around a circle of degrees: 350 and 10 differ by 340, returned as 20.
     */
    private int angleDistance(int a, int b) {
        int distance = Math.abs(a - b);
        if (distance > 180) return (360 - distance);
        else return distance;
    }

    /**
     * Rescales the 10-bit force by sensitivity: 0 multiplies by 4 and 1 by 2, both saturating at
     * 1023 (level 0 turns 200 into 800 and 300 into 1023); 2 and any unlisted value leave it
     * unchanged; 3 and 4 divide by 2 and 4 but keep any nonzero force at least 1, so a light touch
     * still counts as down.
     */
    private int adjustForce(int value) {
        int force = value;
        Log.i(TAG, "outputForce----------" + sensitivity);

        switch (sensitivity) {
            case 0:
                if (force > 255) force = 1023;
                else force = force * 4;
                break;
            case 1:
                if (force > 511) force = 1023;
                else force = force * 2;
                break;
            case 2:
                break;
            case 3:
                if (force != 0) {
                    force = force / 2;
                    if (force == 0) force = 1;
                }
                break;
            case 4:
                if (force != 0) {
                    force = force / 4;
                    if (force == 0) force = 1;
                }
                break;
        }

        return force;
    }

    /**
     * Unpacks one outBuffer record into a RenderTask, flags flying samples, logs in debug mode,
     * applies layout and force scaling, then subtracts the tilt offset before handleTask turns it
     * into a stroke event.
     */
    private void dispatchPacket(byte[] data, boolean online, boolean penHover) {
        int force;
        int rx, ry, fx, fy;
        RenderTask renderTask = new RenderTask();

        int sectionBookHigh = data[1] & 0xff;
        // Undoes the section/book packing: (high*256 + low) / 1024 is the section and the
        // remainder the book.
        renderTask.SectionID = (sectionBookHigh * 256 + (data[3] & 0xff)) / 1024;
        renderTask.OwnerID = data[2] & 0xff;
        renderTask.BookID = (sectionBookHigh * 256 + (data[3] & 0xff)) % 1024;
        renderTask.Counter = data[0] & 0xff;
        renderTask.PageID = data[4] & 0xff;
        rx = data[5] & 0xff;
        rx += (data[6] & 0xff) * 256;
        renderTask.x = rx;
        fx = (data[7] & 0xff);
        // Converts the 1/128 fraction to hundredths, truncating: 64 becomes 50 and 127 becomes 99.
        fx = (fx * 100) / 128;
        renderTask.fx = fx;
        ry = data[8] & 0xff;
        ry += (data[9] & 0xff) * 256;
        renderTask.y = ry;
        fy = (data[10] & 0xff);
        fy = (fy * 100) / 128;
        renderTask.fy = fy;
        // Force is little-endian in bytes 11 and 12.
        force = data[12] & 0xff;
        force <<= 8;
        force += (data[11] & 0xff);
        renderTask.force = force;
        renderTask.color = this.color;

        // Bytes 19 and 20 are read as the angle for tilt compensation.
        int angle = data[19] & 0xff;
        int angleHigh = data[20] << 8 & 0xff00;
        angle = angle | angleHigh;
        renderTask.angle = angle;

        String signal = "";
        if (renderTask.force > 0) {
            if (penDown) {
                signal = "";
            } else {
                signal = "";
            }
        } else {
            signal = "";
        }

        // penFlying overrides the type, and handleTask ignores PEN_FLY tasks entirely.
        if (penFlying == true) {
            signal = "";
            renderTask.type = RenderTask.Type.PEN_FLY;
        }

        String logString = renderTask.PageID + "," + renderTask.Counter + "," + renderTask.force + "," + renderTask.x + ","
                + renderTask.y + "," + renderTask.fx + "," + renderTask.fy + "," + renderTask.angle + "," + signal;

        if (debugMode) {
            FileUtils.appendToFile(logString, logDir, "log.ptdata");
        }

        if (renderTask.PageID < 0 || renderTask.BookID < 0) {
            return;
        }
        // Map book/page coordinates onto one continuous plane
        if (this.xyFormat == 0 || this.xyFormat == 2) {
            // Books of 256 pages form a grid 74 pages wide with cells of 221 by 217: book 0 page
            // 75 is index 75, row 1 column 1, so X grows by 221 and Y by 217.
            int index = renderTask.BookID * 256 + renderTask.PageID;
            int row = index / 74;
            renderTask.x = index % 74 * 221 + renderTask.x;
            renderTask.y += row * 217;
            renderTask.BookID = 0;
            renderTask.PageID = 0;
            if (this.xyFormat == 2) {
                // Re-splits the plane into pages 315 wide and 309 tall, 52 per row: x 700 and y
                // 400 give page 2 + 1*52 = 54, then x 70 and y 91.
                int page = renderTask.x / 315 + renderTask.y / (217 + 92) * 52;
                renderTask.BookID = page / 256;
                renderTask.PageID = page % 256;
                renderTask.x %= 315;
                renderTask.y %= (217 + 92);
            }
        }
        // Seconds are little-endian in bytes 13 to 16, milliseconds in 17 and 18.
        long seconds = (long) (data[13] & 0xff) + ((data[14] & 0xff) << 8) + ((data[15] & 0xff) << 16) + ((data[16] & 0xff) << 24);
        renderTask.timelong = seconds * 1000 + (data[17] & 0xff) + ((data[18] & 0xff) << 8);


        // Force is scaled before the stroke logic, so sensitivity decides whether a sample counts
        // as down.
        renderTask.force = adjustForce(renderTask.force);

        // Compensate the tilt offset derived from the pen angle
        if (penDown == false && renderTask.force > 0) {
            // At each pen-down the offset is recomputed for the current angle and both reference
            // angles are reset to it.
            this.refX = calcRefX(angle);
            this.refY = calcRefY(angle);
            refAngleA = angle;
            refAngleB = angle;
        } else {
            int distanceA = angleDistance(angle, refAngleA);
            int distanceB = angleDistance(angle, refAngleB);
            // During a stroke the offset is recomputed only when the angle is more than 45 degrees
            // from where it was last computed and within 5 degrees of the trailing angle, so brief
            // jitter does not shift the line.
            if (distanceA > 45 && distanceB < 5) {
                this.refX = calcRefX(angle);
                this.refY = calcRefY(angle);
                refAngleA = angle;
            }
            // The trailing angle follows only steps under 10 degrees, so a sudden larger jump is
            // not adopted.
            if (distanceB < 10) refAngleB = angle;
        }

        // Splits the offset into integer and hundredths, both truncated toward zero: -1.931 gives
        // -1 and -93.
        this.offsetX = (int) refX;
        this.offsetFx = (int) ((refX - (float) offsetX) * 100);
        this.offsetY = (int) refY;
        this.offsetFy = (int) ((refY - (float) offsetY) * 100);
        renderTask.x -= this.offsetX;
        renderTask.fx -= this.offsetFx;
        // Borrow and carry keep fx within 0 to 99: with the example, x gains 1 and fx gains 93, so
        // fx 50 becomes 143, drops to 43, and x gains one more.
        if (renderTask.fx < 0) {
            renderTask.fx += 100;
            renderTask.x--;
        } else if (renderTask.fx >= 100) {
            renderTask.fx -= 100;
            renderTask.x++;
        }

        renderTask.y -= this.offsetY;
        renderTask.fy -= this.offsetFy;
        if (renderTask.fy < 0) {
            renderTask.fy += 100;
            renderTask.y--;
        } else if (renderTask.fy >= 100) {
            renderTask.fy -= 100;
            renderTask.y++;
        }
        handleTask(renderTask, online);
    }

    /**
     * Set only by 0xA0 records in parsePacket and read by dispatchPacket.
     */
    boolean penFlying = false;

    /**
     * Stroke state machine on the static penDown: a sample with force starts or continues a
     * stroke, the first zero-force sample while down ends it; samples with X or Y at or below zero
     * are dropped without changing state.
     */
    private void handleTask(RenderTask task, boolean online) {
        if (task.type != RenderTask.Type.PEN_FLY) {
            if (task.force > 0) {
                if (penDown == false) {
                    if (task.x <= 0 || task.y <= 0) {
                        return;
                    }
                    penDown = true;
                    task.type = RenderTask.Type.PEN_DOWN;
                    penListener.onPenDownChanged(penDown);
                    // The task object itself is kept, not a copy.
                    this.lastPacket = task;
                } else {
                    if (task.x <= 0 || task.y <= 0) {
                        return;
                    }
                    task.type = RenderTask.Type.PEN_MOVE;

                    this.lastPacket = task;
                }
            } else if (penDown) {
                // The pen-up copies position and page from the last down or move sample, so the
                // stroke ends where it was last drawn rather than at the lift-off sample's
                // position.
                if (task.x <= 0 || task.y <= 0) return;
                penDown = false;
                task.x = this.lastPacket.x;
                task.fx = this.lastPacket.fx;
                task.y = this.lastPacket.y;
                task.fy = this.lastPacket.fy;
                task.BookID = this.lastPacket.BookID;
                task.PageID = this.lastPacket.PageID;
                task.type = RenderTask.Type.PEN_UP;
                penListener.onPenDownChanged(penDown);
                this.lastPacket = task;
            }

            // Forwarded to the online or offline listener method according to the packet's source.
            if (task.type != null || task.force != 0) {
                if (online) {
                    penListener.onOnlineDot(task);
                } else {
                    penListener.onOfflineDot(task);
                }
            }
        }
    }

    /**
     * Decodes a command reply by its signed first byte, stores readings in penInfo and calls the
     * matching listener method; set-result replies treat byte 2 equal to 0 as success. Nothing is
     * decoded while no listener is set.
     */
    private void handleNotifyCommand(byte[] data) {
        byte res = data[0];
        Log.i(TAG, "penNotifyCommand ======= " + res);
        if (penListener == null) {
            LogUtils.error(TAG, "penSignal Callback is null");
            return;
        }
        switch (res) {
            case -95:
                // payloadLength trusts byte 1 only up to the bytes actually present.
                int nameLength = payloadLength(data);
                byte[] name = new byte[nameLength];
                System.arraycopy(data, 2, name, 0, nameLength);
                String penName = null;
                try {
                    penName = new String(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "NOTIFY_NAME:" + penName);
                penInfo.name = penName;
                penListener.onPenName(penName);
                break;
            case -93:
                boolean penNameStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_NAME_STATUS:" + penNameStatus);
                penListener.onPenNameSetResult(penNameStatus);
                break;
            case -91:
                int macLength = payloadLength(data);
                byte[] mac = new byte[macLength];
                System.arraycopy(data, 2, mac, 0, macLength);
                String penMAC = bytesToMac(mac, macLength);

                Log.e(TAG, "NOTIFY_MAC:" + penMAC);
                penInfo.mac = penMAC;
                penListener.onPenMac(penMAC);
                break;
            case -89:
                int firmwareLength = payloadLength(data);
                byte[] firmware = new byte[firmwareLength];
                System.arraycopy(data, 2, firmware, 0, firmwareLength);
                // Firmware text is decoded with the platform default charset.
                String penFirmware = new String(firmware);
                Log.e(TAG, "NOTIFY_FIRMWARE:" + penFirmware);
                penInfo.firmware = penFirmware;
                penListener.onPenFirmware(penFirmware);
                break;
            case -37:
                // Type 1 gives major*10 + minor (1 and 2 give 12); other types append an
                // underscore and byte 7 (giving 12_3 when byte 7 is 3).
                int mcuFirmwareType = data[2] & 0xff;
                int mcuFirmwareMajor = data[4] & 0xff;
                int mcuFirmwareMinor = data[5] & 0xff;
                Log.i(TAG, "========" + data[1] + ", " + data[2] + ", " + data[3] + ", " + data[4] + ", " + data[5] + ", " + data[6] + ", " + data[7]);
                String penMcuFirmware;
                if (mcuFirmwareType == 1) {
                    Log.i(TAG, "-----confirm MCU type of version----" + mcuFirmwareType);
                    if (mcuFirmwareMajor == 0) {
                        penMcuFirmware = "" + (mcuFirmwareMajor * 10 + mcuFirmwareMinor);
                    } else {
                        penMcuFirmware = "" + (mcuFirmwareMajor * 10 + mcuFirmwareMinor);
                    }
                } else {
                    Log.i(TAG, "-----confirm MCU type of version----" + mcuFirmwareType);
                    int mcuFirmwareMajor_D1 = data[7] & 0xff;
                    if (mcuFirmwareMajor == 0) {
                        penMcuFirmware = "" + (mcuFirmwareMinor + mcuFirmwareMajor * 10) + "_" + mcuFirmwareMajor_D1;
                    } else {
                        penMcuFirmware = "" + (mcuFirmwareMinor + mcuFirmwareMajor * 10) + "_" + mcuFirmwareMajor_D1;
                    }
                }

                Log.e(TAG, "NOTIFY_MCUFIRMWARE:" + penMcuFirmware);
                penInfo.mcuFirmware = penMcuFirmware;
                penListener.onPenMcuFirmware(penMcuFirmware);
                break;
            case -35:
                // Two 16-bit little-endian IDs joined by a space: bytes 0x34, 0x12, 0x02, 0x00
                // give 4660 2.
                int customerID1 = data[2] & 0xff;
                customerID1 = customerID1 | ((data[3] << 8) & 0xff00);
                int customerID2 = data[4] & 0xff;
                customerID2 = customerID2 | ((data[5] << 8) & 0xff00);
                String custId = Integer.toString(customerID1) + " " + Integer.toString(customerID2);
                Log.e(TAG, "NOTIFY_CUSTOMER_ID:" + custId);
                penInfo.customerId = custId;
                penListener.onPenCustomerId(custId);
                break;
            case -33:
                boolean recustomerStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_WRITE_CUSTOMERID:" + recustomerStatus);

                break;
            case -87:
                // Level from byte 2; byte 3 equal to 1 means charging.
                byte battery = (byte) (data[2] & 0xff);
                boolean charging = data[3] == 1 ? true : false;
                Log.e(TAG, "NOTIFY_BATTERY:" + battery + ",PEN_CHARGING:" + charging);

                penInfo.battery = battery;
                penListener.onPenBattery(battery, charging);
                break;
            case -85:
                // 32-bit little-endian pen time in seconds.
                int timehex1 = (data[2] & 0xff);
                int timehex2 = (data[3] << 8 & 0xff00);
                int timehex3 = (data[4] << 16 & 0xff0000);
                int timehex4 = (data[5] << 24 & 0xff000000);
                long time = timehex1 + timehex2 + timehex3 + timehex4;
                Log.e(TAG, "NOTIFY_TIME:" + time);
                // Only the first reply after setup recalibrates: timeOffset becomes phone
                // milliseconds minus (1262275200 + pen seconds) * 1000, and is later added to
                // offline sample times.
                if (firstTimeSync) {
                    firstTimeSync = false;
                    long trcTime = System.currentTimeMillis();
                    long penNowTime = (1262275200L + time) * 1000L;
                    Log.i(TAG, "penNotifyCommand: penNowTime=" + penNowTime);
                    timeOffset = trcTime - penNowTime;
                    Log.i(TAG, "penNotifyCommand: firstTRCTime=" + timeOffset);
                }
                penInfo.time = time;
                penListener.onPenTime(time);
                break;
            case -83:
                boolean timeStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_TIME_STATUS:" + timeStatus);
                penListener.onPenTimeSetResult(timeStatus);
                break;
            case -79:
                // Two little-endian bytes, narrowed to a byte when stored.
                byte[] autoffArr = new byte[2];
                System.arraycopy(data, 2, autoffArr, 0, 2);
                int autoffTimehex1 = (autoffArr[0] & 0xff);
                int autoffTimehex2 = (autoffArr[1] << 8 & 0xff00);
                byte autoffTime = (byte) (autoffTimehex1 + autoffTimehex2);
                Log.e(TAG, "NOTIFY_AUTOOFFTIME:" + autoffTime);
                penInfo.autoOffTime = autoffTime;
                penListener.onPenAutoOffTime(autoffTime);
                break;
            case -77:
                boolean autoffstatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_AUTOOFFTIME_STATUS:" + autoffstatus);
                penListener.onPenAutoOffTimeSetResult(autoffstatus);
                break;
            case -75:
                boolean factoryStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_FACTORYRESET_STATUS:" + factoryStatus);
                penListener.onPenFactoryResetResult(factoryStatus);
                break;
            case -73:
                byte usedmem = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_USEDMEM:" + usedmem);
                penInfo.usedMemory = usedmem;
                penListener.onPenUsedMemory(usedmem);
                break;
            case -71:
                boolean autoonmode = data[2] == 1 ? true : false;
                Log.e(TAG, "NOTIFY_AUTOONMODE:" + autoonmode);
                penInfo.autoPowerOn = autoonmode;
                penListener.onPenAutoPowerOnMode(autoonmode);
                break;
            case -69:
                boolean autoonmodeStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_AUTOONMODE_STATUS:" + autoonmodeStatus);
                penListener.onPenAutoPowerOnSetResult(autoonmodeStatus);
                break;
            case -67:
                boolean beep = data[2] == 1 ? true : false;
                Log.e(TAG, "NOTIFY_BEEP:" + beep);
                penInfo.beep = beep;
                penListener.onPenBeep(beep);
                break;
            case -65:
                boolean beepStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_BEEP_STATUS:" + beepStatus);
                penListener.onPenBeepSetResult(beepStatus);
                break;
            case -63:
                byte[] israwdataArr = new byte[4];
                System.arraycopy(data, 2, israwdataArr, 0, 4);
                int israwdatahex1 = (israwdataArr[0] & 0xff);
                int israwdatahex2 = (israwdataArr[1] << 8 & 0xff00);
                int israwdatahex3 = (israwdataArr[2] << 16 & 0xff0000);
                int israwdatahex4 = (israwdataArr[3] << 24 & 0xff000000);
                // The pen reports a byte count; dividing by 10 gives records, e.g. 500 bytes are
                // 50 records, the denominator for offline progress.
                int offlineDataCount = (israwdatahex1 + israwdatahex2 + israwdatahex3 + israwdatahex4) / 10;
                offlineCount = offlineDataCount;
                Log.e(TAG, "NOTIFY_OFFLINE_INFO PEN_OFFLINELIST:" + offlineDataCount);
                penListener.onOfflineDataCount(offlineDataCount);
                break;
            case -61:
                boolean offlineUploadStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_OFFLINE_UPLOAD_STATUS:" + offlineUploadStatus);
                if (offlineUploadStatus) {
                    Log.e(TAG, "OFFLINE Start Success");
                    // A confirmed start resets progress so the transfer counts from zero.
                    offlineProgress = 0;
                } else {
                    Log.e(TAG, "OFFLINE Start Failure");
                }
                penListener.onOfflineTransferStartResult(offlineUploadStatus);


                break;
            case -57:
                boolean offlineConfirmStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_OFFLINE_COMFIRM_STATUS:" + offlineConfirmStatus);
                penListener.onOfflineConfirmResult(offlineConfirmStatus);
                break;
            case -55:
                boolean offlineDeletStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_OFFLINE_DELET_STATUS:" + offlineDeletStatus);
                if (offlineDeletStatus) {
                    Log.e(TAG, "OFFLINE DELET DATA Success");
                    offlineCount = 0;
                } else {
                    Log.e(TAG, "OFFLINE DELET DATA Failure");
                }
                penListener.onOfflineDeleteResult(offlineDeletStatus);
                break;
            case -60:
                boolean offlineStopStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_OFFLINE_STOP_STATUS :" + offlineStopStatus);
                break;
            case -59:
                boolean offlineEndStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_OFFLINE_END_STATUS:" + offlineEndStatus);
                break;
            case -47:
                byte sens = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_SENSITIVITY:" + sens);
                // Stores the value adjustForce reads, so force scaling follows the pen's setting
                // from this reply on.
                this.sensitivity = sens;
                penInfo.sensitivity = sens;
                penListener.onPenSensitivity(sens);
                break;
            case -45:
                boolean sensValueStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_SENSITIVITY_STATUS:" + sensValueStatus);
                penListener.onPenSensitivitySetResult(sensValueStatus);
                break;
            case -43:
                byte appLed = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_LED:" + appLed);
                penInfo.appLed = appLed;
                penListener.onPenLed(appLed);

                // Summary point for requestPenStatus when its round is pending.
                if (statusRetry > 0 && statusRequested) {
                    statusRequested = false;
                    statusRetry = 0;
                    penListener.onPenStatus(penInfo);
                }
                break;
            case -41:
                boolean appLedStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_LED_STATUS:" + appLedStatus);
                penListener.onPenLedSetResult(appLedStatus);
                break;
            case -39:
                int sectionID = (data[2] & 0xff) + (data[3] << 8 & 0xFF00);
                int bookID = (data[4] & 0xff) + (data[5] << 8 & 0xFF00);
                penInfo.sectionId = sectionID;
                penInfo.bookId = bookID;
                penListener.onPenSectionBookId(sectionID, bookID);
                break;
            case -29:
                break;
            case -27:
                byte penModel = (byte) (data[2] & 0xff);
                // Updates the static model and its tilt coefficients; the new offset applies from
                // the next pen-down or settled angle change.
                penType = penModel;
                setPenModel(penType);
                Log.e(TAG, "NOTIFY_PEN_TYPE penType:" + penModel);
                penInfo.penType = penModel;
                penListener.onPenType(penModel);
                break;
            case -25:
                byte dotType = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_PEN_DOTTYPE :" + dotType);
                penInfo.dotType = dotType;
                penListener.onPenDotType(dotType);
                break;
            case -23:
                boolean datatypeStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_WRITE_PEN_DATATYPE :" + datatypeStatus);
                penListener.onPenDataTypeSetResult(datatypeStatus);
                break;
            case -21:
                byte dataType = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_READ_PEN_DATATYPE :" + dataType);
                penInfo.dataType = dataType;
                penListener.onPenDataType(dataType);
                break;
            case -31:
                // Bit 7 of byte 2 picks the layout: 1 reads a 46-bit value from bytes 8 to 13, 0 a
                // 28-bit value from bytes 10 to 13.
                int oidflag = data[2] >> 7 & 0x01;
                long oidFormat;
                if (oidflag == 1) {
                    oidFormat = ((long) data[8] << 40 & 0x3F0000000000L) + ((long) data[9] << 32 & 0xFF00000000L) + (data[10] << 24 & 0xFF000000L)
                            + (data[11] << 16 & 0xFF0000) + (data[12] << 8 & 0xFF00) + (data[13] & 0xFF);
                } else if (oidflag == 0) {
                    oidFormat = (data[10] & 0x0F) << 24 | (data[11] & 0xFF) << 16 | (data[12] & 0xFF) << 8 | (data[13] & 0xFF);
                } else {
                    Log.e(TAG, "" + oidflag);
                    oidFormat = 0;
                }
                Log.e(TAG, "NOTIFY_READ_OIDFORMAT:" + oidFormat);
                penListener.onPenOidFormat(oidFormat);
                break;
            case -19:
                boolean penenableledStatus = data[2] == 1 ? true : false;
                Log.e(TAG, "NOTIFY_PENENABLE_LED :" + penenableledStatus);
                penInfo.enableLed = penenableledStatus;
                penListener.onPenEnableLed(penenableledStatus);
                // onPenStatus is sent on every enable-LED reply, whether a round is pending or
                // not; the pending flags are cleared afterwards.
                penListener.onPenStatus(penInfo);

                if (statusRetry > 0 && statusRequested) {

                    statusRequested = false;
                    statusRetry = 0;
                }
                break;
            case -17:
                boolean writeledStatus = data[2] == 0 ? true : false;

                Log.e(TAG, "NOTIFY_WRITE_PENENABLE_LED :" + writeledStatus);
                penListener.onPenEnableLedSetResult(writeledStatus);
                break;
            case -16:
                byte appLedMode = (byte) (data[2] & 0xff);
                Log.e(TAG, "NOTIFY_WRITE_CHANGE_APPLED :" + appLedMode);
                penListener.onAppLedChangeResult(appLedMode);
                break;
            case -13:
                boolean paraStatus = data[2] == 0 ? true : false;

                Log.e(TAG, "NOTIFY_WRITE_PENPOINT_PARA :" + paraStatus);
                break;
            case -5:
                boolean transStatus = data[2] == 0 ? true : false;
                Log.e(TAG, "NOTIFY_WRITE_PENENABLE_BLE_DEBUG :" + transStatus);
                break;
            default:
                Log.e(TAG, "");
                break;
        }
    }

    /**
     * Declared length from byte 1, clamped to the bytes after the two-byte header: a length of 10
     * in an 8-byte reply yields 6, and a reply shorter than 2 bytes yields 0.
     */
    private static int payloadLength(byte[] data) {
        if (data.length < 2) {
            return 0;
        }
        return Math.min(data[1] & 0xff, data.length - 2);
    }

    /**
     * Non-static inner class; instances are created only by onReceiveData.
     */
    public class PenPacket {
        public byte[] data;
        public boolean online;
    }

    /**
     * Drains the queue in FIFO order, then sleeps 10 ms; loops forever, and an interrupt only
     * prints a trace.
     */
    private Runnable packetWorker = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // The worker is the only consumer, so poll does not return null between
                    // isEmpty and poll.
                    while (!packetQueue.isEmpty()) {
                        PenPacket pkt = packetQueue.poll();
                        if (pkt.online) {
                            processOnlinePackets(pkt.data);
                        } else {
                            processOfflinePackets(pkt.data);
                        }
                    }
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Legacy scan results go to the listener saved by startScan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanCallback != null) {
                scanCallback.onScanDevice(device, rssi, scanRecord);
            }
        }

    };

    private BleScanner bleScanner;

    private BleScanner.OnBLEScanListener scanCallback = null;

    /**
     * Replays a hex dump as offline data through parsePacket on the calling thread rather than the
     * worker; debugMode is switched off first so the replay is not logged again.
     */
    public void loadOfflineFile(String filename) {
        if (filename != null && !filename.equals("")) {
            String path = "" + filename;
            debugMode = false;
            try {
                List<String> lines = FileUtils.readLines(path);
                if (lines != null && lines.size() > 0) {

                    int n = lines.size();
                    for (int j = 0; j < n; j++) {
                        if (lines.get(j) != null && !lines.get(j).trim().equals("")) {
                            parseHexLine(lines.get(j));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each line holds space-separated hex bytes; a line whose count is not a multiple of 10 is
     * skipped after parsing. Integer.parseInt throws NumberFormatException on a non-hex token,
     * which loadOfflineFile does not catch.
     */
    private void parseHexLine(String hexString) {
        String[] hexs = hexString.split(" ");
        int size = hexs.length;

        int[] data0 = new int[size];
        byte[] data1 = new byte[size];
        for (int i = 0; i < size; i++) {
            data0[i] = Integer.parseInt(hexs[i], 16);
            data1[i] = (byte) data0[i];
        }
        if (size % 10 == 0) {
            for (int k = 0; k < size / 10; k++) {
                byte[] data2 = new byte[10];
                System.arraycopy(data1, k * 10, data2, 0, 10);
                parsePacket(data2, false);
            }
        }
    }

    /**
     * Creates either the whitelist table or the offline table, chosen by the flag; a null database
     * is skipped.
     */
    private void createTable(SQLiteDatabase writeDB, boolean forWhiteList) {
        String sql;
        sql = forWhiteList ? "create table if not exists whiteList (mac CHAR(20))"
                : "create table if not exists offline (data CHAR(50))";
        if (writeDB != null) {
            writeDB.execSQL(sql);
        }
    }

    /**
     * Linear scan of every stored MAC with an exact, case-sensitive match, so entries must be
     * stored in upper case as connectPen does.
     */
    private boolean isInWhiteList(SQLiteDatabase writeDB, String mac) {
        if (writeDB != null) {
            Cursor cursor = writeDB.query("whiteList", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String storedMac = cursor.getString(cursor.getColumnIndex("mac"));
                    if (storedMac != null && storedMac.equals(mac)) {
                        return true;
                    }
                }
                cursor.close();
            }
        } else return false;
        return false;
    }

    /**
     * The database is closed right after the insert.
     */
    private void insertWhiteList(SQLiteDatabase writeDB, String mac, boolean forWhiteList) {
        if (forWhiteList) {
            ContentValues values = new ContentValues();
            values.put("mac", mac);
            if (writeDB != null) {
                writeDB.insert("whiteList", null, values);
                writeDB.close();
            }
        }
    }

    /**
     * Deletes every offline row and closes the database; a null or closed database is ignored.
     */
    public void clearOfflineData(SQLiteDatabase writeDB) {
        if (writeDB != null && writeDB.isOpen()) {
            writeDB.execSQL("delete from offline");
            Log.e(TAG, "delete from database----");
            writeDB.close();
        }
    }

    /**
     * Static, so it affects every path that checks debugMode, including the LED mode sent after
     * the next connection.
     */
    public void setDebugMode(boolean debug) {
        PenCommAgent.debugMode = debug;
    }

}
