/*
 * Part of the stand-in server (see StandInServer): its data, read from the data file at start and changed in
 * memory for the run. Each top-level key of the file is a list of JSON objects.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Store {

    private final JsonObject root;

    Store(File data) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The list under this key (an empty one is made if there is none). */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The items of a list whose field has this value (compared as text). */
    public synchronized JsonArray where(String name, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list(name)) {
            JsonElement itemValue = item.getAsJsonObject().get(field);
            if (itemValue != null && !itemValue.isJsonNull() && itemValue.getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The first item whose field has this value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        JsonArray found = where(name, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    public synchronized void add(String name, JsonObject item) {
        list(name).add(item);
    }

    public synchronized boolean remove(String name, JsonObject item) {
        return list(name).remove(item);
    }
}
