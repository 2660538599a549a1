package listener;

/** Told when an LRU drops its eldest entry (LRU does the work; see SessionRemovalListener). */
public interface RemoveListener {
}
