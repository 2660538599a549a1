// Stand-in for the GMS tasks Continuation.
package tasks;

public interface TaskContinuation {
    Object then(Task task) throws Exception;
}
