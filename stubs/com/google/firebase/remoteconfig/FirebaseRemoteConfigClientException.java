// Stand-in for remote-config's client exception.
package com.google.firebase.remoteconfig;

/**
 * This stub extends Exception directly, but in Firebase it extends FirebaseRemoteConfigException,
 * so a catch of that type misses this stub.
 */
public class FirebaseRemoteConfigClientException extends Exception {
    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
