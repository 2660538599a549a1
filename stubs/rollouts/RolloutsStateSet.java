// Stand-in for remote-config's RolloutsState. Compile-only.
package rollouts;

import java.util.Set;

public class RolloutsStateSet {
    public final Set<RolloutAssignmentRecord> assignments;

    public RolloutsStateSet(Set<RolloutAssignmentRecord> assignments) {
        this.assignments = assignments;
    }
}
