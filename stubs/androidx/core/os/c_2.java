// Stand-in for androidx.core's CancellationSignal.OnCancelListener under the build's name.
package androidx.core.os;

public interface c_2 {
    void onCancel();
}
