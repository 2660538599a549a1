// Stand-in for the ads SDK's LoadAdError: what a failed load reports (here every load: no fill).
package app.adsdk;

public class AdLoadError {
}
