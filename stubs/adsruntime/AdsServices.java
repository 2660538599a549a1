// Stand-in for the ads SDK's service holder, of which the exception reporter is used.
package adsruntime;

public final class AdsServices {
    public static AdsServices instance;

    public ExceptionReporter exceptionReporter;
}
