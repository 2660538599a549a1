// Stand-in for an ads SDK class whose static pattern the ad classes only copy into unused locals.
package app.format;

import java.util.regex.Pattern;

public final class Formats {
    public static Pattern pattern;
}
