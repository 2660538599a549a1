// Stand-in for remote-config's parameter getter.
package configstore;

public interface ParameterReader {
    String readString(String key);
}
