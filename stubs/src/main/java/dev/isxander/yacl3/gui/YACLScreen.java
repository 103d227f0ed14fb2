// Stand-in for YACL's screen: saving applies every pending value and runs the save callback; closing returns to the parent.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.client.gui.screens.Screen;

public class YACLScreen extends Screen {
    public final YetAnotherConfigLib config;
    private final Screen parent;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    public void finishOrSave() {
        for (ConfigCategory category : config.categories()) {
            category.options().forEach(Option::applyValue);
        }
        config.saveFunction().run();
    }

    @Override
    public Screen onClose() {
        return parent;
    }
}
