// Stand-in for BTA's item stack: its metadata is the damage taken
package net.minecraft.core.item;

public class ItemStack {
	private final Item item;
	private final int metadata;

	public ItemStack(Item item, int metadata) {
		this.item = item;
		this.metadata = metadata;
	}

	public boolean isItemStackDamageable() {
		return item.isDamagable();
	}

	public int getMetadata() {
		return metadata;
	}
}
