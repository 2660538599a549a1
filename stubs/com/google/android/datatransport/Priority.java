// Stand-in for datatransport's Priority (only the value the fragments name).
package com.google.android.datatransport;

public enum Priority {
    HIGHEST
}
