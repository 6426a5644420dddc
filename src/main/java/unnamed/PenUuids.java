/*
 * Part of the smart-pen support that unnamed/PenCommAgent (a copy of the pen vendor's agent) calls; the vendor
 * jar is not on any registry, so this is the app's own code written from those calls.
 */
package unnamed;

import java.util.UUID;

/**
 * The pen's characteristics: commands and their answers, live strokes, strokes kept in the pen's memory. The
 * vendor's values are not in the app, so these are the app's own.
 */
public class PenUuids {
    /**
     * nameUUIDFromBytes builds a version 3, name-based UUID from the bytes, so each constant is
     * the same on every run and every device; the names are plain ASCII, so the default charset
     * that getBytes() uses does not change them.
     */
    public static final UUID COMMAND_CHARACTERISTIC = UUID.nameUUIDFromBytes("pen-command".getBytes());
    public static final UUID STROKE_CHARACTERISTIC = UUID.nameUUIDFromBytes("pen-stroke".getBytes());
    /**
     * Distinct names give distinct UUIDs, so the three characteristics can be told apart with
     * equals.
     */
    public static final UUID OFFLINE_CHARACTERISTIC = UUID.nameUUIDFromBytes("pen-offline".getBytes());
}
