// Stand-in for Firebase's Deferred.DeferredHandler (also named provider.ProviderCallback in the fragments).
package inject;

public interface ProviderCallback {
    void handle(ProviderReference provider);
}
