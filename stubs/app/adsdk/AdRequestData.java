// Stand-in for the ads SDK's AdRequest (also named S0.d_2 in the first commit), built from a request
// builder. The stand-in loads never send it anywhere.
package app.adsdk;

import app.common.FutureHolder;

public class AdRequestData {
    /**
     * The builder is dropped here; the SDK's AdRequest keeps its settings.
     */
    public AdRequestData(FutureHolder builder) {
    }
}
