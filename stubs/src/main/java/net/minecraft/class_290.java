// Stand-in for the game's vertex formats (class_290).
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1576 = new class_293("POSITION_COLOR");

    private class_290() {
    }
}
