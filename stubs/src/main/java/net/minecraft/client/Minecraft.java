// Stand-in for BTA's client: holds the texture packs; its main does the game's part of a run and no more
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.client.render.item.model.ItemModelStandard;
import net.minecraft.client.render.texturepack.TexturePack;
import net.minecraft.client.render.texturepack.TexturePackCustom;
import net.minecraft.client.render.texturepack.TexturePackList;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemStack;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final TexturePackList texturePackList = new TexturePackList();

	public static Minecraft getMinecraft() {
		return INSTANCE;
	}

	// usage: [--pack <folder>]... [<item id> <damage>]...
	public static void main(String[] args) {
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		new ItemModelDispatcher();

		List<TexturePack> selected = INSTANCE.texturePackList.selectedTexturePacks();
		List<String> pairs = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--pack")) {
				selected.add(new TexturePackCustom(new File(args[++i])));
			} else {
				pairs.add(args[i]);
			}
		}
		if (!selected.isEmpty()) {
			GameSettings.SKIN.value = String.join("<-=-=->", selected.stream().map(pack -> pack.fileName).toList());
			ItemModelDispatcher.getInstance().reload();
		}

		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			String id = pairs.get(i);
			Item item = Item.itemsMap.values().stream().filter(it -> it.namespaceID.toString().equals(id)).findFirst().orElse(null);
			if (item == null) {
				System.out.println(id + ": no such item");
				continue;
			}
			ItemModelStandard model = (ItemModelStandard) ItemModelDispatcher.getInstance().getDispatch(item);
			System.out.println(id + "@" + pairs.get(i + 1) + " -> " + model.getIcon(null, new ItemStack(item, Integer.parseInt(pairs.get(i + 1)))));
		}
	}
}
