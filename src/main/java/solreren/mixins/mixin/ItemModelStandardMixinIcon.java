/*
 * Wraps ItemModelStandard.getIcon so a damageable stack can show another icon based on its
 * metadata. The original icon is used as the fallback. The inherited pairs are only scanned when
 * the list is set, non-empty and the stack is damageable.
 */
package solreren.mixins.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import it.unimi.dsi.fastutil.ints.IntObjectPair;

import net.minecraft.client.render.item.model.ItemModelStandard;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

// (Mod) Finds solreren texture if it was loaded for a ItemModel
@Mixin(value = ItemModelStandard.class, remap = false)
public class ItemModelStandardMixinIcon extends ItemModelMixinAddField {
	@WrapMethod(method = "getIcon")
	private IconCoordinate getSolreRenIcon(Entity entity, ItemStack itemStack, Operation<IconCoordinate> original) {
		// The original method runs even when its result is later replaced.
		IconCoordinate iconCoordinate = original.call(entity, itemStack);
		if (this.solreRenIcons != null) {
			if (itemStack.isItemStackDamageable() && !this.solreRenIcons.isEmpty()) {
				int currentMetadata = itemStack.getMetadata();
				IconCoordinate lastValidIcon = iconCoordinate;

				// The loop never stops early, so the last matching pair in list order wins. With
				// pairs (10,A),(50,B), metadata 60 gives B and 30 gives A, while 10 keeps the
				// original icon because the test is strict.
				for (IntObjectPair<IconCoordinate> texture : this.solreRenIcons) {
					if (currentMetadata > texture.firstInt()) {
						lastValidIcon = texture.second();
					}
				}
				return lastValidIcon;
			} else {
				return iconCoordinate;
			}
		} else {
			return iconCoordinate;
		}
	}
}
