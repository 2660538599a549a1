// Stands in for an ads-SDK protobuf message builder.
package com.google.android.gms.internal.ads;

public class y4 extends hx {
}
