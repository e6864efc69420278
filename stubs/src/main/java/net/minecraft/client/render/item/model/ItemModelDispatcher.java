// Stand-in for BTA's item model dispatcher: one model for each item, made anew when the game reloads its resources
package net.minecraft.client.render.item.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.item.Item;
import net.minecraft.core.item.Items;

public class ItemModelDispatcher {
	private static ItemModelDispatcher instance;
	private final Map<Item, ItemModel> models = new HashMap<>();

	public ItemModelDispatcher() {
		// the game's items are registered before their models are made
		Objects.requireNonNull(Items.TOOL_AXE_WOOD);
		instance = this;
		makeModels();
	}

	public static ItemModelDispatcher getInstance() {
		return instance;
	}

	public ItemModel getDispatch(Item item) {
		return models.get(item);
	}

	// called by the game when the selected texture packs change
	public void reload() {
		makeModels();
	}

	private void makeModels() {
		models.clear();
		for (Item item : Item.itemsMap.values()) {
			models.put(item, new ItemModelStandard(item));
		}
	}
}
