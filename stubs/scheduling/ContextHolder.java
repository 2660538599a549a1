// Stand-in for the holder of the worker's transport context. Compile-only.
package scheduling;

public class ContextHolder {
    public Object value;
}
