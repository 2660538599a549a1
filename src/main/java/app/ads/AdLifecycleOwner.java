/*
 * Gives LiveData an owner that is already resumed, so observers registered with it become active
 * at once; the registry is created here but stored on the RewardAdManager, and getLifecycle reads
 * it back from there.
 */
package app.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class AdLifecycleOwner implements LifecycleOwner {
    public final RewardAdManager owner;

    public AdLifecycleOwner(RewardAdManager owner) {
        this.owner = owner;
        LifecycleRegistry registry = new LifecycleRegistry(this);
        owner.lifecycleRegistry = registry;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.owner.lifecycleRegistry;
    }
}
