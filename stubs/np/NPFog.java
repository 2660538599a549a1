// Stand-in for the obfuscator's runtime np.NPFog (not served). Every number the code passes is pinned
// to that same value in res/values/public.xml, so the id is handed back unchanged: no key, no table.
package np;

public class NPFog {
    public static int d(int id) {
        return id;
    }
}
