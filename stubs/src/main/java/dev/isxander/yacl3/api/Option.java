// Stand-in for YACL's Option: holds a pending value, taken from its binding, until it is applied through it.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Component name;
    private final Consumer<T> setter;
    private T pendingValue;

    private Option(Component name, Supplier<T> getter, Consumer<T> setter) {
        this.name = name;
        this.setter = setter;
        this.pendingValue = getter.get();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public T pendingValue() {
        return pendingValue;
    }

    public void requestSet(T value) {
        pendingValue = value;
    }

    public void applyValue() {
        setter.accept(pendingValue);
    }

    public static final class Builder<T> {
        private Component name;
        private Supplier<T> getter;
        private Consumer<T> setter;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        /**
         * This stub drops defaultValue, whereas YACL keeps it as the value the option resets to.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        /**
         * The controller is ignored here, whereas YACL's builder requires one.
         */
        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            return this;
        }

        public Option<T> build() {
            return new Option<>(name, getter, setter);
        }
    }
}
