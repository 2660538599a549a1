package com.google.android.gms.internal.ads;

/**
 * Stands in for the ads-SDK volley response.
 */
public class V1_2 {
}
