// Stand-in for YACL's ConfigCategory: a named list of options.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class ConfigCategory {
    private final Component name;
    private final List<Option<?>> options;

    private ConfigCategory(Component name, List<Option<?>> options) {
        this.name = name;
        this.options = List.copyOf(options);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public Component name() {
        return name;
    }

    public List<Option<?>> options() {
        return options;
    }

    public static final class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        /**
         * This stub builds with no name set, whereas YACL's builder rejects a missing name.
         */
        public ConfigCategory build() {
            return new ConfigCategory(name, options);
        }
    }
}
