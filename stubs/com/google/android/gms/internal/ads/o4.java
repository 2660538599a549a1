// Stands in for the ads-SDK cache service client.
package com.google.android.gms.internal.ads;

import connection.ServiceClient;

public abstract class o4 implements ServiceClient {
}
