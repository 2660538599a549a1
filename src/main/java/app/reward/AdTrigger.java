/*
 * Holds one loaded object behind the object's lock and tracks whether it can be shown. setAd sets
 * the state to 1 for an object and 0 for null; show moves state 1 to 2 once and hands the object
 * to the callback.
 */
package app.reward;

import purchase.PurchaseHook;

/**
 * Holds what a load delivered (a rewarded ad, or the list of SKUs) until it is shown.
 * state: 0 nothing loaded, 1 loaded and ready, 2 shown.
 */
public class AdTrigger {
    public final PurchaseHook callback;
    public int state;
    private Object loaded;

    public AdTrigger(PurchaseHook callback) {
        this.callback = callback;
    }

    public synchronized int getStatus() {
        return state;
    }

    public int status() {
        return getStatus();
    }

    public int currentState() {
        return getStatus();
    }

    public synchronized void setAd(Object loaded) {
        this.loaded = loaded;
        state = loaded != null ? 1 : 0;
    }

    public void show() {
        Object shown;
        synchronized (this) {
            // Only a ready object is shown; a second call finds state 2 and returns.
            if (state != 1) return;
            state = 2;
            shown = loaded;
        }
        // The callback runs outside the lock, so it can call back into this object.
        callback.m(shown);
    }
}
