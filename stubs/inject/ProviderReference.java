// Stand-in for Firebase's inject.Provider (also named provider.ProviderReference in the fragments).
package inject;

public interface ProviderReference {
    Object get();
}
