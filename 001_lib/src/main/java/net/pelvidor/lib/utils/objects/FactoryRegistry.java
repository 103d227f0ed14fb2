/*
 * Maps keys to factories that build new T instances on demand. Register stores or replaces a
 * factory, given directly or wrapped from a Supplier, and create looks up the key and calls that
 * factory on every call.
 */
package net.pelvidor.lib.utils.objects;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

public final class FactoryRegistry<K, T> {
    private final Map<K, ObjectFactory<? extends T>> registry = new HashMap<>();

    public void register(K key, ObjectFactory<? extends T> factory) {
        registry.put(key, Objects.requireNonNull(factory, "factory"));
    }

    public void register(K key, Supplier<? extends T> factory) {
        register(key, ObjectFactory.of(factory));
    }

    public boolean contains(K key) {
        return registry.containsKey(key);
    }

    public T create(K key) {
        ObjectFactory<? extends T> factory = registry.get(key);
        // An unknown key throws InvalidParameterException instead of returning null.
        if (factory == null) {
            throw new InvalidParameterException("No factory registered for key " + key);
        }
        return factory.create();
    }
}
