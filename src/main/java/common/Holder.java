/*
 * A small event bus: objects register, and post walks each registered object and invokes by
 * reflection every public @EventSubscriber method whose single parameter type accepts the event.
 * The list is copy-on-write, so registering or unregistering during a post leaves the loop in
 * progress unchanged.
 */
package common;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import events.EventSubscriber;

/**
 * Hands each posted event, on the posting thread, to the @EventSubscriber methods of the
 * registered objects.
 */
public class Holder {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        // contains uses equals, so the same object registered twice is kept once and gets each
        // event once.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            // getMethods lists only public methods, inherited ones included.
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // isInstance also matches supertypes, so a method taking Object receives every
                // event.
                if (method.isAnnotationPresent(EventSubscriber.class) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        // A subscriber's own exception arrives wrapped here and stops delivery to
                        // the rest.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
