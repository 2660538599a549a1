// Stand-in for a library's task executor.
package executors;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
