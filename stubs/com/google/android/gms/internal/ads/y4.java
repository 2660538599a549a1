package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK protobuf message builder.
 */
public class y4 extends hx {
}
