// Stand-in for the game's buffer builder (class_287); the renderer is not rebuilt.
package net.minecraft;

public class class_287 {
}
