// Stand-in for the owner of back navigation (renamed); nothing is called on it.
package navigation;

public interface NavigationOwner {
}
