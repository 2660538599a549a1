// Stand-in for androidx.activity's ActivityResultCallback under the build's name.
package androidx.activity.result;

public interface b_2 {
    void b(Object result);
}
