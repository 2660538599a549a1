package support;

/**
 * Stands in for an ads-SDK marker interface that Il implements.
 */
public interface Callback {
}
