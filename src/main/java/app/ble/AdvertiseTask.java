/*
 * Queued advert holding its UUIDs, its payload, its start second (0 until started) and its
 * duration in milliseconds.
 */
package app.ble;

import java.util.ArrayList;

public final class AdvertiseTask {
    public ArrayList serviceUuids;
    public byte[] payload;
    public int lastSentSeconds;
    public int intervalMillis;
}
