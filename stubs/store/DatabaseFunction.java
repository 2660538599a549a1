// Stand-in for the datatransport event store's database function interface.
package store;

public interface DatabaseFunction {
    Object apply(Object input);
}
