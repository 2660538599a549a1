// Stand-in for RecyclerView.LayoutManager under the build's names. Compile-only.
package layout;

import android.view.View;

public abstract class ListLayout {
    public abstract int getHeight();

    public abstract int bottomPadding();

    public abstract int topPadding();

    public abstract View childAt(int index);
}
