// Stand-in for BTA's item model
package net.minecraft.client.render.item.model;

import net.minecraft.core.item.Item;

public class ItemModel {
	protected final Item item;

	public ItemModel(Item item) {
		this.item = item;
	}
}
