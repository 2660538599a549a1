// Stand-in for a library's deferred provider (the field the fragments read). Compile-only.
package deferred;

public abstract class DeferredProvider {
    public Object executor;
}
