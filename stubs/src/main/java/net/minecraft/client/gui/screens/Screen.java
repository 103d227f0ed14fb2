// Stand-in for the game's Screen; the game's GUI is not rebuilt. onClose gives the screen shown next
// (null: back to the game), where the game would set it.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public Screen onClose() {
        return null;
    }
}
