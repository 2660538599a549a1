// Stand-in for recyclerview's ViewBoundsCheck.Callback (package-private there).
package layout;

import android.view.View;

public interface BoundsCallback {
    View childAt(int index);

    int parentStart();

    int parentEnd();

    int childStart(View view);

    int childEnd(View view);
}
