// Stand-in for the GMS connection listener both client callbacks are cast to. Type only.
package connection;

public interface ConnectionListener {
}
