// Stand-in for Firebase's optional provider holder (its fields as the fragments read them). Compile-only.
package components;

import inject.ProviderCallback;
import inject.ProviderReference;

public class ProviderHolder {
    public static final ProviderReference EMPTY_PROVIDER = () -> null;

    public ProviderCallback handler;
    public ProviderReference delegate = EMPTY_PROVIDER;
}
