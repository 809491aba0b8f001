package scanner;

/**
 * Receives the message of a scan error, to be reported to Dart.
 */
public interface ErrorHandler {
  void invoke(String message);
}
