// Stand-in for the ads SDK's request metrics (the type of RequestTracker.metrics).
package adsruntime;

public interface RequestMetrics {
    void recordLoaded(int kind, long millis);

    void recordFailed(int errorCode, long millis, Object a, Object b, String queryParams);
}
