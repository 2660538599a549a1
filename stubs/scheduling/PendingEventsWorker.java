// Stand-in for datatransport's pending-events upload worker (the field the fragments read). Compile-only.
package scheduling;

public abstract class PendingEventsWorker {
    public ContextHolder contextHolder;
}
