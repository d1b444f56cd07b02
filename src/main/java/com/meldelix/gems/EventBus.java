package com.meldelix.gems;

/**
 * The app's event bus, on greenrobot's EventBus: a subscriber's {@code onEventMainThread(Event)}
 * methods get the events of their type on the main thread; a sticky event is kept for later.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the event types that the subscriber's onEvent methods take. */
    public void register(Object subscriber, Class<?>... eventTypes) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber, Class<?>[] eventTypes) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }
}
