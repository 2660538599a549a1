package purchase;

/**
 * What an AdTrigger hands its loaded object to when it is shown.
 */
public interface PurchaseHook {
    void m(Object loaded);

    default void dispatch(Object loaded) {
        m(loaded);
    }
}
