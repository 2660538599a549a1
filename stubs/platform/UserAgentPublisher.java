// Stand-in for Firebase's user-agent publisher. Compile-only.
package platform;

import java.util.Set;

import app.common.FutureHolder;

public class UserAgentPublisher {
    public final Set versions;
    public final FutureHolder registrar;

    public UserAgentPublisher(Set versions, FutureHolder registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
