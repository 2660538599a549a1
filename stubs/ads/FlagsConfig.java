// Stand-in for the ads SDK's three-flag configuration that FlagsParcel copies.
package ads;

public class FlagsConfig {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
}
