// Stand-in for firebase-encoders-json's encoder configuration (the fields the fragments read).
package encoding;

import java.util.Map;

public class EncoderConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
