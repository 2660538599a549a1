package com.google.android.gms.internal.ads;

import connection.ServiceClient;

/**
 * Stands in for the ads-SDK cache service client.
 */
public abstract class o4 implements ServiceClient {
}
