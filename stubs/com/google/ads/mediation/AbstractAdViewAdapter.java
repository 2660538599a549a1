// Stand-in for the ads SDK's AbstractAdViewAdapter (a constructor parameter type of AdEventRelay).
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
