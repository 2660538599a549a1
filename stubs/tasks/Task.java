// Stand-in for the GMS tasks Task (also named tasks.PendingTask in the fragments); the members called.
package tasks;

public abstract class Task {
    public abstract boolean isSuccessful();

    public abstract Exception getException();
}
