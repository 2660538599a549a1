// Stand-in for the main-looper callback a library builds around a MultiAdapter. Compile-only.
package handlers;

import android.os.Handler;
import android.os.Message;

import app.bridge.MultiAdapter;

public final class MainCallback implements Handler.Callback {
    public final MultiAdapter owner;

    public MainCallback(MultiAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
