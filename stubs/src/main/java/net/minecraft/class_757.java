// Stand-in for the game's renderer (class_757). The renderer is not rebuilt: reloading loads none of
// the game's own shaders; mods add theirs after it, as a Mixin at its TAIL does.
package net.minecraft;

public class class_757 {
    public void reloadShaders(class_5912 resourceProvider) {
    }
}
