// Stand-in for the game's shader program (class_5944). The renderer is not rebuilt: it reads the
// program's shaders/core/<name>.json and the vertex and fragment sources that names, through the
// provider, and compiles nothing; a missing file throws IOException.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_5944 implements AutoCloseable {
    private final String name;
    private final class_293 format;
    private final String vertexSource, fragmentSource;
    private boolean closed;

    public class_5944(class_5912 provider, String name, class_293 format) throws IOException {
        this.name = name;
        this.format = format;
        JsonObject json = JsonParser.parseString(read(provider, name, ".json")).getAsJsonObject();
        vertexSource = read(provider, json.get("vertex").getAsString(), ".vsh");
        fragmentSource = read(provider, json.get("fragment").getAsString(), ".fsh");
    }

    private static String read(class_5912 provider, String id, String suffix) throws IOException {
        int colon = id.indexOf(':');
        String location = (colon < 0 ? "minecraft" : id.substring(0, colon)) + ":shaders/core/" + id.substring(colon + 1) + suffix;
        try (InputStream in = provider.open(location)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String getName() {
        return name;
    }

    public class_293 getFormat() {
        return format;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
