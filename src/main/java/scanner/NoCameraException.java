package scanner;

/**
 * Thrown when a camera operation runs before a camera is bound.
 */
public final class NoCameraException extends Exception {
}
