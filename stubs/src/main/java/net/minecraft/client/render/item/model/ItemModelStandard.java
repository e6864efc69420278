// Stand-in for BTA's standard item model: its icon is the item's own texture
package net.minecraft.client.render.item.model;

import net.minecraft.client.render.texture.stitcher.IconCoordinate;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemStack;

public class ItemModelStandard extends ItemModel {
	public ItemModelStandard(Item item) {
		super(item);
	}

	public IconCoordinate getIcon(Entity entity, ItemStack itemStack) {
		return TextureRegistry.getTexture(item.namespaceID.toString());
	}
}
