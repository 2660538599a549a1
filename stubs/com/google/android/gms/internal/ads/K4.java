package com.google.android.gms.internal.ads;

/**
 * Stands in for an ads-SDK protobuf message builder.
 */
public class K4 extends hx {
}
