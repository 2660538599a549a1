// Stand-in for an ads SDK media options type (a cast target in ProgressState).
package app.adsdk;

public class MediaOptions {
}
