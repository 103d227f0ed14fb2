/*
 * Drives the mod in the order Fabric would. FabricLoader instantiates the classes listed under the
 * "client" and "modmenu" entrypoint keys, and the client initializers run before any config screen
 * is built. One resource-provider lambda is then shared by the renderer's shader reload and by
 * every TAIL handler, so both read the same files. Results go to standard output.
 */
package net.pelvidor.examples;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_5912;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.pelvidor.story_mode_clouds.compat.Compat;
import net.pelvidor.story_mode_clouds.renderer.render_types.ModRenderTypes;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays Fabric's part on the stand-ins: runs the mod's "client" entrypoint, opens Mod Menu's factory,
 * then reloads the renderer's shaders and runs the mod's client Mixin handlers as Mixin would at TAIL.
 * Resources come from the folder given as argument (a resource pack), else the classpath.
 * Usage: FabricExample [resource pack folder]
 */
public final class FabricExample {
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        System.out.println("client entrypoint ran; cloud_tweaks loaded: " + Compat.isModLoaded("cloud_tweaks"));

        // Screen is abstract, so an empty anonymous subclass serves as the parent that the
        // factories' screens return to.
        Screen modMenu = new Screen(Component.literal("Mod Menu")) {};
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(modMenu);
            // Calling getTitle on the result of onClose requires each factory's screen to return a
            // non-null screen on close.
            System.out.println("Mod Menu opened \"" + screen.getTitle().getString() + "\" ("
                + screen.getClass().getSimpleName() + "); closing returns to \"" + screen.onClose().getTitle().getString() + "\"");
        }

        class_5912 provider = location -> {
            // The limit of 2 splits at the first colon only, so "a:b/c.json" opens
            // "assets/a/b/c.json". A location without a colon has no parts[1] and throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = location.split(":", 2);
            String path = "assets/" + parts[0] + "/" + parts[1];
            if (args.length > 0) return Files.newInputStream(Path.of(args[0], path));
            InputStream in = FabricExample.class.getClassLoader().getResourceAsStream(path);
            // Turning a missing classpath resource into FileNotFoundException makes this branch
            // match the folder branch, where Files.newInputStream also throws an IOException for a
            // missing file.
            if (in == null) throw new FileNotFoundException(location);
            return in;
        };
        class_757 renderer = new class_757();
        for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject mixins = json(config.getAsString());
            for (JsonElement name : mixins.getAsJsonArray("client")) {
                Class<?> mixin = Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Only the first @At of each handler is checked, and handlers at any other
                    // point are skipped.
                    if (inject == null || !inject.at()[0].value().equals("TAIL")) continue;
                    String target = inject.method()[0];
                    // The target's own body runs before the handler, which is what TAIL means
                    // here. getMethod finds only a public method whose single parameter is a
                    // class_5912.
                    class_757.class.getMethod(target, class_5912.class).invoke(renderer, provider);
                    // Mixin merges the handler into the renderer; here a separate instance stands for it.
                    handler.setAccessible(true);
                    // The mixin class needs a no-argument constructor, and the handler must take
                    // exactly a class_5912 and a CallbackInfo, in that order.
                    handler.invoke(mixin.getDeclaredConstructor().newInstance(), provider, new CallbackInfo(target, false));
                    System.out.println("ran " + mixin.getSimpleName() + "." + handler.getName() + " at the TAIL of " + target);
                }
            }
        }
        class_5944 shader = ModRenderTypes.getCloudsShader();
        System.out.println("shader program " + shader.getName() + " (" + shader.getFormat() + ")\n--- vertex\n"
            + shader.getVertexSource() + "--- fragment\n" + shader.getFragmentSource());
    }

    static JsonObject json(String resource) throws IOException {
        try (InputStream in = FabricExample.class.getClassLoader().getResourceAsStream(resource)) {
            // A missing resource leaves in null, which the InputStreamReader constructor rejects
            // with NullPointerException. A top-level value that is not an object makes
            // getAsJsonObject throw.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
