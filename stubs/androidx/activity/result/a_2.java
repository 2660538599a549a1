// Stand-in for androidx.activity's ActivityResult under the build's names (c result code, d data).
package androidx.activity.result;

import android.content.Intent;

public class a_2 {
    public int c;
    public Intent d;
}
