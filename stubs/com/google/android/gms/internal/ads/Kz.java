// Stand-in for an ads SDK type (minified Kz): a media source type (ProgressState's constructor).
package com.google.android.gms.internal.ads;

public class Kz {
}
