// Stand-in for BTA's item: registers itself under its id
package net.minecraft.core.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.util.collection.NamespaceID;

public class Item {
	public static final Map<NamespaceID, Item> itemsMap = new HashMap<>();

	public final NamespaceID namespaceID;
	private final int maxDamage;

	public Item(String id, int maxDamage) {
		this.namespaceID = NamespaceID.fromPool(id);
		this.maxDamage = maxDamage;
		itemsMap.put(namespaceID, this);
	}

	public boolean isDamagable() {
		return maxDamage > 0;
	}

	public int getMaxDamage() {
		return maxDamage;
	}
}
