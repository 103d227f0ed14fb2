// Stand-in for the game's vertex format (class_293): named only; the renderer is not rebuilt.
package net.minecraft;

public class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
