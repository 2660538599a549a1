/*
 * Mutable state record with a default constructor, a copy constructor and one taking a Kz source;
 * update folds a mask into done and adds it to count.
 */
package app.parcel;

import app.adsdk.MediaOptions;

import com.google.android.gms.internal.ads.Kz;

public final class ProgressState {
    public boolean done;
    public Object source;
    public int count;
    public int index;
    public boolean flag;
    public int mode;
    public boolean ready;

    public ProgressState() {
        done = false;
        count = -1;
        index = 0;
        flag = false;
        mode = 1;
        ready = false;
    }

    public ProgressState(ProgressState other) {
        done = other.done;
        count = other.count;
        index = other.index;
        flag = other.flag;
        mode = other.mode;
        source = (MediaOptions) other.source;
        ready = other.ready;
    }

    /**
     * Only source is set here; the other fields keep Java defaults, so count is 0, not -1, and
     * mode is 0.
     */
    public ProgressState(Kz source) {
        this.source = source;
    }

    public void update(int mask) {
        // done is true only when done-as-int OR mask equals 1: mask 0 keeps done, mask 1 sets it,
        // and mask 2 clears it.
        done = ((done ? 1 : 0) | mask) == 1;
        count += mask;
    }
}
