// Stand-in for a sliding panel layout of a library. Type only.
package panel;

public class PanelLayout {
}
