package net.pelvidor.lib.utils.objects;

import java.util.Objects;
import java.util.function.Supplier;

public interface ObjectFactory<T> {

    T create();

    /**
     * Converts a Supplier into an ObjectFactory.
     * Use this when implementation needs to be provided by a supplier
     * ( like registering a factory in a FactoryRegistry )
     * @param supplier cannot be null
     */
    static <T> ObjectFactory<T> of(Supplier<? extends T> supplier) {
        Objects.requireNonNull(supplier, "supplier");
        // The supplier is called on every create, so whether instances are shared depends on it.
        return supplier::get;
    }
}
