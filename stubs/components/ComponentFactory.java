// Stand-in for Firebase's ComponentFactory (also named component.ComponentFactory in the fragments).
package components;

import ads.client.ComponentContainer;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
