/*
 * Part of the stand-in server (see StandInServer): the small PNG images the server serves (avatars, covers,
 * attachments, pictures), made on the fly: a 32x32 picture whose colours follow from the file name.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Png {

    private static final int SIZE = 32;

    static byte[] make(String name) throws IOException {
        int rgb = name.hashCode();
        byte[] rows = new byte[SIZE * (1 + SIZE * 3)];
        int i = 0;
        for (int y = 0; y < SIZE; y++) {
            rows[i++] = 0;
            for (int x = 0; x < SIZE; x++) {
                // A lighter diagonal band over the name's colour.
                int shade = Math.abs(x - y) < 6 ? 0x60 : 0;
                rows[i++] = (byte) Math.min(255, ((rgb >> 16) & 0xff) + shade);
                rows[i++] = (byte) Math.min(255, ((rgb >> 8) & 0xff) + shade);
                rows[i++] = (byte) Math.min(255, (rgb & 0xff) + shade);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(packed)) {
            zip.write(rows);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(SIZE);
        h.writeInt(SIZE);
        h.write(new byte[]{8, 2, 0, 0, 0});

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
