// Stand-in for WorkManager's PreferenceDao under the build's names (j reads a long, m stores an entry).
package work;

public interface PreferenceDao {
    Long j(String key);

    void m(PreferenceEntry entry);
}
