// Stand-in for the builder of remote-config's rollout assignment. Compile-only.
package rollouts;

public class RolloutBuilder {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long templateVersion;
    public int setFlags;

    public RolloutAssignmentRecord build() {
        // Always throws here; remote-config's builder returns the assignment.
        throw new UnsupportedOperationException();
    }
}
