// Stand-in for a transport clock (renamed).
package P1;

public interface Clock {
}
