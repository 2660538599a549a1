// Stand-in for remote-config's fetch response. Type only.
package config;

public class FetchResponse {
}
