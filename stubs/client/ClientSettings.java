// Stand-in for GMS common's ClientSettings. Type only.
package client;

public class ClientSettings {
}
