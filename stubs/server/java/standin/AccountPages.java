/*
 * Part of the stand-in server (see StandInServer): helpers of the account family (AccountRoutes): small PNG
 * pictures, the APK download, reading a multipart upload, text of JSON items, escaping for pages.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AccountPages {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "yyyy-MM-dd" of today. */
    static String today() {
        return now().substring(0, 10);
    }

    /** A field as text, or null when it is missing or null. */
    static String str(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The items of a list as objects, sorted by a text field, newest (largest) first. */
    static List<JsonObject> newestFirst(JsonArray items, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            list.add(item.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject item) -> String.valueOf(str(item, field))).reversed());
        return list;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** Compares version names like 1.10.2 part by part, as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String esc(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The download of a release: a small zip (an APK is one) naming the release. */
    static byte[] apk(JsonObject release) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only release.txt goes in, with no AndroidManifest.xml or code, so Android's package
        // installer would refuse it, unlike a release's real APK.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("package=" + str(release, "packageName") + "\nversionName=" + str(release, "versionName")
                    + "\nreleaseId=" + str(release, "releaseId") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** One file of a multipart/form-data body. */
    static final class Upload {
        String fileName;
        String contentType;
        byte[] data;
    }

    /** The part of a multipart/form-data body with this field name (it must carry a file), or null. */
    static Upload multipartFile(String contentType, byte[] body, String field) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length;
            if (headStart + 2 <= body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, blank, headStart);
            if (headEnd < 0) {
                break;
            }
            int end = indexOf(body, nextDelimiter, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            String disposition = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = line;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (disposition != null && field.equals(param(disposition, "name")) && param(disposition, "filename") != null) {
                Upload upload = new Upload();
                upload.fileName = param(disposition, "filename");
                upload.contentType = type;
                upload.data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                return upload;
            }
            at = end + 2;
        }
        return null;
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(name + "=")) {
                String value = trimmed.substring(name.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
