// Stand-in for the ads SDK's global request settings (test devices, the order of content ratings).
package ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AdSettings {
    public static final List<String> KEYWORD_ORDER = Collections.emptyList();

    public final Collection<String> testDeviceIds = new ArrayList<>();
}
