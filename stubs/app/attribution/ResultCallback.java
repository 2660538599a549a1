// Stand-in for the ads-adservices executor the attribution fragment hands to MeasurementManager:
// runs each task at once.
package app.attribution;

import java.util.concurrent.Executor;

public final class ResultCallback implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
