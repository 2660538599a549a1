// Stand-in for the GMS tasks OnFailureListener.
package callbacks;

public interface FailureListener {
    void onFailure(Exception e);
}
