// Stand-in for the ads SDK's mediation listener type (AdEventRelay's second constructor).
package app.mediation;

public interface MediationListener {
}
