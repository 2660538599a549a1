package validation;

import java.util.regex.Pattern;

/**
 * Literal IP addresses only: a dotted-quad IPv4 address (0-255 each) or an IPv6 address, full or
 * "::"-compressed. Host names do not match.
 */
public class AddressValidator {
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final String H = "[0-9a-fA-F]{1,4}";

    public static final Pattern ipv4 = Pattern.compile("^(" + OCTET + "\\.){3}" + OCTET + "$");

    public static final Pattern ipv6 = Pattern.compile("^("
            + "(" + H + ":){7}" + H
            + "|(" + H + ":){1,7}:"
            + "|(" + H + ":){1,6}:" + H
            + "|(" + H + ":){1,5}(:" + H + "){1,2}"
            + "|(" + H + ":){1,4}(:" + H + "){1,3}"
            + "|(" + H + ":){1,3}(:" + H + "){1,4}"
            + "|(" + H + ":){1,2}(:" + H + "){1,5}"
            + "|" + H + ":(:" + H + "){1,6}"
            + "|:((:" + H + "){1,7}|:)"
            + ")$");
}
