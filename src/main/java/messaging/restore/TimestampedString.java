/*
 * Mutable holder pairing a name string with a long timestamp.
 */
package messaging.restore;

public final class TimestampedString {
    public String name;
    public long timestamp;
}
