/*
 * Callback interface with a single notification, onFinished, and no arguments.
 */
package ads.client;

public interface FinishListener {

    void onFinished();

}
