// Stands in for the Play Billing library's client parameters (pending-purchases settings); none
// are set.
package o2;

public final class d_2 {
}
