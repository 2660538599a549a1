// Stands in for the ads-SDK volley response.
package com.google.android.gms.internal.ads;

public class V1_2 {
}
