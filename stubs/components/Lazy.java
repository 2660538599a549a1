// Stand-in for Firebase's Lazy provider; only get() is called. Compile-only.
package components;

public interface Lazy {
    Object get();
}
