// Stand-in for Firebase's lazily filled provider set (its fields as the fragments read them). Compile-only.
package components;

import java.util.Set;

import inject.ProviderReference;

public class DeferredHolder {
    public Set<Object> values;
    public Set<ProviderReference> providers;
}
