// Stand-in for ads-adservices' WebTriggerRegistrationRequest. Type only.
package app.attribution;

public class WebTriggerRequest {
}
