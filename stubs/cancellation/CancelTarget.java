// Stand-in for the object a cancellation listener cancels.
package cancellation;

public interface CancelTarget {
    void cancel();
}
