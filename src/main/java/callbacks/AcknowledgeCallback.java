package callbacks;

/**
 * The app's listener for purchase acknowledgements; the app does nothing with the answer.
 */
public final class AcknowledgeCallback {
}
