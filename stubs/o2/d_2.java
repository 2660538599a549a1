package o2;

/**
 * Stands in for the Play Billing library's client parameters (pending-purchases settings); none
 * are set.
 */
public final class d_2 {
}
