// Stand-in for an accessibility view command (one-argument form).
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
