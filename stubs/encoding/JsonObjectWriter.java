// Stand-in for firebase-encoders-json's JSON writer. Compile-only.
package encoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class JsonObjectWriter {
    public final JsonWriter jsonWriter;

    public JsonObjectWriter(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        // The encoder maps, fallback and null flag are dropped here, unlike
        // firebase-encoders-json, which keeps them.
        this.jsonWriter = new JsonWriter(writer);
    }

    public JsonObjectWriter add(Object value) throws IOException {
        throw new UnsupportedOperationException();
    }

    public void finish() throws IOException {
        throw new UnsupportedOperationException();
    }
}
