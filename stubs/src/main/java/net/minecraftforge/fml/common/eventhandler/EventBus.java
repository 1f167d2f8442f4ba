package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Forge's EventBus. Each public @SubscribeEvent method of a registered object gets
 * every posted event that is an instance of its parameter type, in EventPriority order; a
 * canceled event reaches only receiveCanceled handlers. Registering one object twice is ignored.
 */
public class EventBus {
    private final Map<Object, Boolean> registered = new IdentityHashMap<Object, Boolean>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    private static final class Listener {
        final Object target;
        final Method method;
        final SubscribeEvent info;

        Listener(Object target, Method method, SubscribeEvent info) {
            this.target = target;
            this.method = method;
            this.info = info;
        }
    }

    public void register(Object target) {
        if (registered.put(target, Boolean.TRUE) != null) {
            return;
        }
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent info = method.getAnnotation(SubscribeEvent.class);
            if (info != null && method.getParameterTypes().length == 1) {
                listeners.add(new Listener(target, method, info));
            }
        }
        // A stable sort keeps registration order within one priority.
        Collections.sort(listeners, (a, b) -> a.info.priority().compareTo(b.info.priority()));
    }

    /** Drops every handler, as a new game start does. */
    public void clear() {
        registered.clear();
        listeners.clear();
    }

    public boolean isRegistered(Class<?> type) {
        for (Object target : registered.keySet()) {
            if (type.isInstance(target)) {
                return true;
            }
        }
        return false;
    }

    /** Returns true when the event ends canceled. */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (event.isCanceled() && !listener.info.receiveCanceled()) {
                continue;
            }
            try {
                listener.method.invoke(listener.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
