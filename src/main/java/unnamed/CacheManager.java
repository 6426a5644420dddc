/*
 * Process-wide store that writes each value with Java serialization into its own file under the
 * app's files directory, one file per key. Reads and writes share the instance lock. Every read
 * deserializes afresh from disk, since nothing is held in memory. Failures are logged and become a
 * no-op or a null.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps values (the user's data, the chosen org, cached departments) in files, so that they outlast a restart.
 * Callers use two sets of names for the same calls: getString/getAsString, getObject/getAsObject/get.
 */
public class CacheManager {

    /**
     * Built from the application context on first use, so holding the instance never keeps an
     * activity alive.
     */
    private static CacheManager instance;
    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "cache_manager");
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public synchronized void put(String key, Serializable value) {
        // The whole object graph must be Serializable; a failure is logged here and may leave a
        // partly written file, whose later read fails and returns null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger.error("CacheManager", "put " + key + ": " + e);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public synchronized Object getObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.error("CacheManager", "get " + key + ": " + e);
            return null;
        }
    }

    public Object getAsObject(String key) {
        return getObject(key);
    }

    public Object get(String key) {
        return getObject(key);
    }

    public String getString(String key) {
        Object value = getObject(key);
        // A stored value that is not a String reads as null here, not as its toString.
        return value instanceof String ? (String) value : null;
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public synchronized void remove(String key) {
        // Deleting a file that does not exist just returns false, so removing an absent key does
        // nothing.
        file(key).delete();
    }

    private File file(String key) {
        // Files are named by the decimal key.hashCode(), so any key string gives a valid file
        // name, and keys with equal hash codes share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
