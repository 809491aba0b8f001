// Stand-in for androidx concurrent's CallbackToFutureAdapter.Resolver (renamed).
package concurrent;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
