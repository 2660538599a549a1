// Stands in for the Play Billing library's shaded ImmutableList; only the empty list is made.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class zzai extends AbstractList<Object> {
    private static final zzai EMPTY = new zzai();

    public static zzai zzk() {
        return EMPTY;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
