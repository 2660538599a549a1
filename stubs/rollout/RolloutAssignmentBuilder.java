// Stand-in for the builder of crashlytics' rollout assignment. Compile-only.
package rollout;

import report.RolloutVariant;

public class RolloutAssignmentBuilder {
    public String parameterValue;
    public long templateVersion;
    public RolloutVariant rolloutVariant;
    public String parameterKey;

    public Object build() {
        // Always throws here; the crashlytics builder returns the assignment.
        throw new UnsupportedOperationException();
    }
}
