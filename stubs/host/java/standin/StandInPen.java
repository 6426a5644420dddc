/*
 * Stand-in for the TQL smart pen (a Bluetooth device no machine here has). It plays the pen's part toward the app's
 * own code: for the stroke points it is given it builds the notifications a pen sends and hands them to
 * unnamed/PenCommAgent's receive path (OnBLEReceiveDataListener.onReceiveData), as the pen's GATT callback would.
 * It does not connect, scan or touch the whitelist: the agent only connects to whitelisted pens, and this one is not.
 *
 * The packet layout is the one PenCommAgent decodes (parsePacket, handleNotifyCommand), 10-byte stroke records:
 *   base  FE (color<<4|1) 60 00 X[13:8] X[7:0] fx<<1 00 Y[13:6] (Y[5:0]<<2|fy[6:5])
 *   dot   FC dt (6|sign x|dx[7:6]) (dx[5:0]<<2|fx[6:5]) (fx[4:0]<<3|sign y|dy[7:6]) (dy[5:0]<<2|fy[6:5])
 *         (fy[4:0]<<3|p[8:6]) (p[5:0]<<2|force[9:8]) force[7:0] counter
 * with dx, dy the distance (< 256) to the last base and fx, fy the fraction in 1/128. A dot with force 0 lifts the pen.
 * Stored strokes: the command answer C1 00 <bytes, 4 LE> gives their size, C3 00 00 the transfer start, then the same
 * records come on the offline characteristic.
 */
package standin;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;

import unnamed.PenCommAgent;
import unnamed.PenUuids;

public final class StandInPen {

    /** The stand-in pen's address: on no whitelist. */
    public static final String MAC = "5A:4E:00:00:00:13";

    private static final int FORCE = 500;

    private StandInPen() {
    }

    /** Writes the strokes live; each stroke is x0, y0, x1, y1, ... in the pen's units (page dots, 1/128 fractions). */
    public static void write(PenCommAgent agent, float[]... strokes) {
        for (float[] stroke : strokes) {
            // Each stroke's records go as one notification of any length; real Bluetooth LE
            // notifications are bounded by the link's MTU, at most 512 bytes.
            send(agent, PenUuids.STROKE_CHARACTERISTIC, records(stroke));
        }
    }

    /** Sends strokes kept in the pen's memory: their size on the command channel, the start, then the records. */
    public static void upload(PenCommAgent agent, float[]... strokes) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (float[] stroke : strokes) {
            byte[] records = records(stroke);
            all.write(records, 0, records.length);
        }
        int size = all.size();
        send(agent, PenUuids.COMMAND_CHARACTERISTIC,
                new byte[]{(byte) 0xC1, 4, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
        send(agent, PenUuids.COMMAND_CHARACTERISTIC, new byte[]{(byte) 0xC3, 1, 0});
        send(agent, PenUuids.OFFLINE_CHARACTERISTIC, all.toByteArray());
    }

    /** Hands one notification on the given characteristic to the agent, as the pen's Bluetooth link does. */
    public static void send(PenCommAgent agent, java.util.UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        agent.onReceiveData(characteristic);
    }

    /** One stroke: a base record where needed, a dot per point, and a lift at the last point. */
    static byte[] records(float[] stroke) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int baseX = -1000;
        int baseY = -1000;
        for (int i = 0; i + 1 < stroke.length; i += 2) {
            int x = (int) stroke[i];
            int y = (int) stroke[i + 1];
            if (Math.abs(x - baseX) > 255 || Math.abs(y - baseY) > 255) {
                baseX = x;
                baseY = y;
                // Base records always send colour 0 and zero fractions, so a point's fraction
                // reaches the agent only in its dot.
                out.write(new byte[]{(byte) 0xFE, 1, 0x60, 0, (byte) ((x >> 8) & 0x3F), (byte) x, 0, 0,
                        (byte) (y >> 6), (byte) ((y & 0x3F) << 2)}, 0, 10);
            }
            boolean last = i + 3 >= stroke.length;
            out.write(dot(stroke[i], stroke[i + 1], baseX, baseY, FORCE, i / 2), 0, 10);
            if (last) {
                out.write(dot(stroke[i], stroke[i + 1], baseX, baseY, 0, i / 2 + 1), 0, 10);
            }
        }
        return out.toByteArray();
    }

    private static byte[] dot(float px, float py, int baseX, int baseY, int force, int counter) {
        int x = (int) px;
        int y = (int) py;
        int fx = (int) ((px - x) * 128);
        int fy = (int) ((py - y) * 128);
        int dx = Math.abs(x - baseX);
        int dy = Math.abs(y - baseY);
        int sx = x >= baseX ? 0x04 : 0;
        int sy = y >= baseY ? 0x04 : 0;
        // Every dot sends time step 8, a zero p field and force 500, or 0 for the lift, while a
        // real pen's pressure varies.
        return new byte[]{(byte) 0xFC, 8, (byte) (0x60 | sx | (dx >> 6)), (byte) (((dx & 0x3F) << 2) | (fx >> 5)),
                (byte) (((fx & 0x1F) << 3) | sy | (dy >> 6)), (byte) (((dy & 0x3F) << 2) | (fy >> 5)),
                (byte) ((fy & 0x1F) << 3), (byte) ((force >> 8) & 0x03), (byte) force, (byte) counter};
    }
}
