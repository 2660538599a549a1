// Stands in for an ads-SDK marker interface that Il implements.
package support;

public interface Callback {
}
