// Stands in for the type of RuntimeServices.environment in the ads SDK (its name is not known).
package runtime;

public final class RuntimeEnvironment {
    public boolean isEnabled(Object context) {
        return false;
    }
}
