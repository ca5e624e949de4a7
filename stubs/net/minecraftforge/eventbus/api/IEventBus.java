// Stand-in for Forge's IEventBus (a class here: the mod only passes it along).
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IEventBus {

    private final List<Map.Entry<Class<?>, Consumer<Object>>> listeners = new CopyOnWriteArrayList<>();

    public void register(Class<?> target) {
        for (Method method : target.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                addListener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(Map.entry(eventType, (Consumer<Object>) listener));
    }

    /**
     * Every listener whose type matches gets the event, in the order added; unlike Forge, there
     * are no priorities or cancellation, and nothing is returned.
     */
    public void post(Object event) {
        listeners.stream().filter(listener -> listener.getKey().isInstance(event))
                .forEach(listener -> listener.getValue().accept(event));
    }
}
