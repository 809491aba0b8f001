/*
 * Mutable holder pairing a name string with a value string.
 */
package messaging.restore;

public final class StringPair {
    public String name;
    public String value;
}
