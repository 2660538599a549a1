package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Byte counts as short text on a 1024 base: "0B", "512B", "1.5KB", "3.21MB", "1.02GB".
 */
public class TrafficFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + "B";
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + UNITS[unit];
    }
}
