/*
 * Holds one forward destination: an IPv4 address packed into an int and a port stored as a short,
 * looked up by app port in PortTables.addressTable.
 */
package net.valsarex;

public final class AddressMapping {
    public int ip;
    public short port;
}
