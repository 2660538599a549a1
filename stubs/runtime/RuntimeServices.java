// Stands in for the ads SDK's runtime service registry.
package runtime;

public final class RuntimeServices {
    public static final RuntimeServices INSTANCE = new RuntimeServices();
    public final RuntimeEnvironment environment = new RuntimeEnvironment();
}
