// Stand-in for DataStore's corruption handler under the build's name (non-suspending form).
package androidx.datastore.core;

public interface a_2 {
    Object a(CorruptionException e);
}
