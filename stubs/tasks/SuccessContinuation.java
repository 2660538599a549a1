// Stand-in for the GMS tasks SuccessContinuation.
package tasks;

public interface SuccessContinuation {
    Task then(Object result);
}
