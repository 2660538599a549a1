// Stand-in for WorkManager's WorkDatabase under the build's names (c begin, j preference DAO,
// h success, f end of a transaction). Compile-only.
package androidx.work.impl;

import work.PreferenceDao;

public abstract class WorkDatabase {
    public abstract void c();

    public abstract PreferenceDao j();

    public abstract void h();

    public abstract void f();
}
