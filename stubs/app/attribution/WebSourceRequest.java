// Stand-in for ads-adservices' WebSourceRegistrationRequest. Type only.
package app.attribution;

public class WebSourceRequest {
}
