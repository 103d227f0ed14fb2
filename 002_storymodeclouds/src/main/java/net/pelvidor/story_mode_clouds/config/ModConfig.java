/*
 * Holds the single enabled flag in memory, starting at true, and moves it to and from a properties
 * file whose path is relative to the working directory. load replaces the flag with the file's
 * value; save writes only that one key, creating the config directory first.
 */
package net.pelvidor.story_mode_clouds.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The mod's settings, kept in config/cloud_tweaks.properties under the game directory.
 */
public final class ModConfig {
    public static final Path FILE = Path.of("config", "cloud_tweaks.properties");

    /**
     * Stays true until load or setEnabled changes it.
     */
    private static boolean enabled = true;

    private ModConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * A missing or unreadable file gives the defaults.
     */
    public static void load() {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(FILE)) {
            properties.load(reader);
        } catch (IOException e) {
            // Drops any keys read before a failure, so a partly read file also falls back to the
            // default.
            properties.clear();
        }
        // parseBoolean gives true only for "true" in any letter case; any other value, "yes" or
        // "1" for example, reads as false.
        enabled = Boolean.parseBoolean(properties.getProperty("enabled", "true"));
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("enabled", Boolean.toString(enabled));
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                properties.store(writer, "cloud_tweaks");
            }
        } catch (IOException e) {
            // Write failures are rethrown unchecked, so a caller such as the screen's save action
            // gets them as a runtime exception.
            throw new UncheckedIOException(e);
        }
    }
}
