// Stands in for an ads-SDK protobuf message builder.
package com.google.android.gms.internal.ads;

public class K4 extends hx {
}
