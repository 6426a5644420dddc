/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FileUtils {

    /**
     * Makes the directory with any missing parents; an existing directory is left as it is.
     */
    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    /** Appends a line to dir/name. */
    public static void appendToFile(String line, String dir, String name) {
        // The directory is made first so that the writer can open a file in a new folder.
        createDir(dir);
        // Opened in append mode (true), so each call adds at the end; try-with-resources closes
        // the writer even when write throws.
        try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            // A failed write is only logged and the caller is not told.
            LogUtils.error("FileUtils", e.toString());
        }
    }

    public static List<String> readLines(String path) throws IOException {
        // Reads the whole file at once as UTF-8 lines without terminators; a missing file or bad
        // bytes throw IOException to the caller.
        return Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
    }
}
