// Stand-in for the GMS tasks implementation class; the fragments read its public canceled flag.
package tasks;

public abstract class TaskImpl extends Task {
    public boolean canceled;
}
