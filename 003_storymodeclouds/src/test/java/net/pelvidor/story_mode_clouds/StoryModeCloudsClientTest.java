/*
 * Runs the Fabric side through its loader hooks: the client entrypoint sets up Compat, the modmenu
 * entrypoint supplies a YACL config screen over its parent, and the GameRendererMixin handler for
 * reloadShaders fills ModRenderTypes. The CLASSPATH provider serves each namespace:path location
 * from /assets/namespace/path on the test classpath.
 */
package net.pelvidor.story_mode_clouds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.isxander.yacl3.gui.YACLScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_5912;
import net.minecraft.class_5944;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.pelvidor.story_mode_clouds.compat.Compat;
import net.pelvidor.story_mode_clouds.mixin.GameRendererMixin;
import net.pelvidor.story_mode_clouds.renderer.render_types.ModRenderTypes;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class StoryModeCloudsClientTest {
    /**
     * The split stops at the first colon, so everything after it, colons included, stays in the
     * path part.
     */
    static final class_5912 CLASSPATH = location -> {
        String[] parts = location.split(":", 2);
        InputStream in = StoryModeCloudsClientTest.class.getResourceAsStream("/assets/" + parts[0] + "/" + parts[1]);
        // A resource that isn't found becomes FileNotFoundException, an IOException, which
        // reloadShaders lets through to its caller.
        if (in == null) throw new FileNotFoundException(location);
        return in;
    };

    @Test
    void clientEntrypointAnswersThroughFabricLoader() {
        // Every registered client entrypoint runs, so Compat holds the Fabric checker before the
        // queries below.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
            .forEach(ClientModInitializer::onInitializeClient);
        assertTrue(Compat.isModLoaded("cloud_tweaks"));
        assertEquals(false, Compat.isModLoaded("sodium"));
    }

    @Test
    void modMenuOpensConfigScreenOverParent() {
        Screen parent = new Screen(Component.literal("Mod Menu")) {};
        // Takes the first modmenu entrypoint and asks its factory for a screen over parent;
        // closing that screen must return parent.
        Screen screen = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
            .getModConfigScreenFactory().create(parent);
        assertInstanceOf(YACLScreen.class, screen);
        assertSame(parent, screen.onClose());
    }

    @Test
    void shaderReloadLoadsCloudShaderThroughProvider() throws Exception {
        // The handler is looked up by reflection, made accessible and invoked directly on a new
        // mixin instance, with a CallbackInfo named for reloadShaders.
        Method handler = GameRendererMixin.class.getDeclaredMethod("afterReloadShaders", class_5912.class, CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new GameRendererMixin(), CLASSPATH, new CallbackInfo("reloadShaders", false));
        class_5944 first = ModRenderTypes.getCloudsShader();
        // The class_5944 left in ModRenderTypes carries the requested name and the vertex and
        // fragment sources read from the classpath assets.
        assertEquals("cloud_tweaks:clouds", first.getName());
        assertTrue(first.getVertexSource().contains("in vec3 Position;"));
        assertTrue(first.getFragmentSource().contains("fragColor = vertexColor;"));

        // A second reload closes the first class_5944 and stores a different one.
        ModRenderTypes.reloadShaders(CLASSPATH);
        assertTrue(first.isClosed());
        assertNotSame(first, ModRenderTypes.getCloudsShader());
        // A provider that finds nothing makes reloadShaders throw IOException; by then the one it
        // held has already been closed and set to null.
        assertThrows(IOException.class, () -> ModRenderTypes.reloadShaders(location -> {
            throw new FileNotFoundException(location);
        }));
    }
}
