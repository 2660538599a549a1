// Stand-in for the ads SDK's request tracker, of which the metrics are used.
package adsruntime;

public class RequestTracker {
    public RequestMetrics metrics;
}
