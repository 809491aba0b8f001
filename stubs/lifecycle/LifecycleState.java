// Stand-in for the Flutter engine's app lifecycle states (renamed), in the order of Dart's AppLifecycleState.
package lifecycle;

public enum LifecycleState {
    DETACHED,
    RESUMED,
    INACTIVE,
    HIDDEN,
    PAUSED
}
