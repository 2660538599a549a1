// Stand-in for the component container of Firebase's component runtime (not served under this name);
// only the lookups that the library fragments call. Compile-only.
package ads.client;

import java.util.Set;

import components.Qualified;

public interface ComponentContainer {
    <T> T get(Qualified<T> qualified);

    <T> Set<T> setOf(Class<T> type);
}
