// Stand-in for Firebase's custom thread factory (thread priority and StrictMode policy). Compile-only.
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
