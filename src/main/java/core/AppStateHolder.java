package core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event bus: one LiveData per key, created on first use. It is not sticky: an observer
 * receives only the values posted after it subscribed.
 */
public class AppStateHolder {
    public static final AppStateHolder instance = new AppStateHolder();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public synchronized MutableLiveData<Object> channel(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            data = new EventData();
            channels.put(key, data);
        }
        return data;
    }

    static class EventData extends MutableLiveData<Object> {
        // how many values were set so far; setValue and observe both run on the main thread
        private int version;

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super Object> observer) {
            int start = version;
            super.observe(owner, value -> {
                if (version > start) observer.onChanged(value);
            });
        }
    }
}
