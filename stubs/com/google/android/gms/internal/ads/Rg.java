// Stand-in for an ads SDK type (minified Rg): the overlay listener type.
package com.google.android.gms.internal.ads;

public interface Rg {
}
