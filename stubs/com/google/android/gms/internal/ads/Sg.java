// Stands in for an ads-SDK audio processor.
package com.google.android.gms.internal.ads;

public class Sg {
}
