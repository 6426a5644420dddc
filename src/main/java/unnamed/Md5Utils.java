/*
 * Computes MD5 digests as 32-character lowercase hex strings. One method hashes a string's UTF-8
 * bytes; the other hashes a file's contents, read in 1024-byte chunks. The string variant wraps
 * missing algorithm or charset support in a RuntimeException, while the file variant returns null
 * on any failure.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            int len = hash.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (byte b : hash) {
                // Bytes below 0x10 get a leading zero so every byte takes exactly two hex digits;
                // for example, byte 0x0a becomes "0a" instead of "a". Sixteen bytes give 32
                // characters.
                if ((b & 0xff) < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public static String fileMd5(File file) {
        // A missing path or a directory gives null instead of a digest.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Only the len bytes actually read are hashed, so a short final chunk does not add
            // stale buffer contents.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the digest a non-negative number, and %032x restores the leading zeros
        // that BigInteger drops, so the output has the same shape as md5's.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
