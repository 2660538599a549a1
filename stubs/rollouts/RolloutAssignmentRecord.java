// Stand-in for remote-config's rollout assignment. Type only.
package rollouts;

public class RolloutAssignmentRecord {
}
