// Stand-in for the game's resource provider (class_5912): opens a resource by location, "namespace:path";
// a missing one throws IOException.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface class_5912 {
    InputStream open(String location) throws IOException;
}
