// Stand-in for crashlytics' JSON object parser interface.
package json;

import android.util.JsonReader;

import java.io.IOException;

public interface JsonObjectParser {
    Object parse(JsonReader reader) throws IOException;
}
