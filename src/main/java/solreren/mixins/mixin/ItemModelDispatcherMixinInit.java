/*
 * Hooks the item model dispatcher so mod code runs after it. Diminishing item models are set up
 * once, at the end of its constructor, and item models are refreshed at the end of every reload.
 */
package solreren.mixins.mixin;

import net.minecraft.client.render.item.model.ItemModelDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import solreren.SolreRenClientMod;
import solreren.client.ModelLoader;

@Mixin(value = ItemModelDispatcher.class, remap = false)
public abstract class ItemModelDispatcherMixinInit {
    /**
     * TAIL runs this after the constructor body has finished, so the dispatcher is fully built
     * first.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void init(CallbackInfo ci) {
        ModelLoader.initItemDiminishingModels();
    }

    @Inject(method = "reload", at = @At("TAIL"))
    private void reloadItemModels(CallbackInfo ci) {
        SolreRenClientMod.itemModelReload();
    }
}
