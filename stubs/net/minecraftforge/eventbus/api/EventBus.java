// Stand-in for Forge's event bus: a registered class's static @SubscribeEvent methods receive each posted event of their parameter's type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                listeners.add(method);
            }
        }
    }

    public void post(Event event) {
        for (Method method : listeners) {
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                // A listener's exception reaches the caller wrapped in a RuntimeException here;
                // Forge's bus rethrows the original.
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
