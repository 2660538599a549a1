// Stand-in for ads-adservices' DeletionRequest. Type only.
package app.attribution;

public class DeletionRequest {
}
