/*
 * Hooks the end of class_757's reloadShaders method on the client, so the shaders in
 * ModRenderTypes are reloaded from the same resource provider every time that method finishes.
 */
package net.pelvidor.story_mode_clouds.mixin;

import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5912;
import net.minecraft.class_757;
import net.pelvidor.story_mode_clouds.renderer.render_types.ModRenderTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {
    /**
     * TAIL injects just before the target's final return, so this runs after that method's own
     * reload work.
     */
    @Inject(method = "reloadShaders",
            at = @At("TAIL"))
    private void afterReloadShaders(class_5912 resourceProvider, CallbackInfo ci) throws IOException {
        ModRenderTypes.reloadShaders(resourceProvider);
    }

}
