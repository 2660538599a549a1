// Stand-in for material's CollapsingTextHelper under the build's names (s typeface, v pending
// font callback, g recalculate). Compile-only.
package com.google.android.material.internal;

import android.graphics.Typeface;

import app.font.FontApplyCallback;

public abstract class b_2 {
    public FontApplyCallback v;
    public Typeface s;

    public abstract void g();
}
