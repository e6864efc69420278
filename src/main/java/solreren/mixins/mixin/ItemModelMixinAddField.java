/*
 * Adds a per-instance icon list to every ItemModel and implements SolreRenItem so outside code can
 * set it. Subclass mixins read the field when they pick an icon.
 */
package solreren.mixins.mixin;

import it.unimi.dsi.fastutil.ints.IntObjectPair;

import java.util.List;

import net.minecraft.client.render.item.model.ItemModel;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import solreren.mixins.interfaces.SolreRenItem;

// (Mod) Adds field 'solreRenIcons' to all ItemModels
@Mixin(value = ItemModel.class, remap = false)
public class ItemModelMixinAddField implements SolreRenItem {
	/**
	 * Null means no list was given, so readers must check for null before use.
	 */
	@Unique
	protected List<IntObjectPair<IconCoordinate>> solreRenIcons = null;

	@Unique
	@Override
	public void solreren$setSolreRenIcons(List<IntObjectPair<IconCoordinate>> solreRenIcons) {
		// Keeps the reference passed in, so later changes to that list are seen by readers.
		this.solreRenIcons = solreRenIcons;
	}
}
