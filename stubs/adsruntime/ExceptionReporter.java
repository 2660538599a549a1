// Stand-in for the ads SDK's exception reporter (the type of AdsServices.exceptionReporter).
package adsruntime;

public interface ExceptionReporter {
    void report(String where, Throwable t);
}
