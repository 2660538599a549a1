// Stand-in for crashlytics' current-time provider. Type only.
package timing;

public interface TimeSource {
}
