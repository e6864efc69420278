/*
 * Checks the icons the mod gives tools as their damage grows, working through the stub dispatcher.
 * It covers default models, models made with ItemModelBuilder, models read from texture packs, the
 * model files ModelLoader writes and the pack paths it skips. Tests that read icons first make a
 * new ItemModelDispatcher, because icon() reads whichever dispatcher was constructed last. The
 * selected pack list and the SKIN option are static and shared by every test, so tests that select
 * packs clear the list again. The test namespace is registered once, before any test runs.
 */
package solreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.item.model.ItemModel;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.client.render.item.model.ItemModelStandard;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.client.render.texturepack.TexturePack;
import net.minecraft.client.render.texturepack.TexturePackCustom;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solreren.client.ItemModelBuilder;
import solreren.client.ModelLoader;

class JobsTest {
	/**
	 * Built when the class loads, so it is already in Item.itemsMap and every dispatcher made in a
	 * test gives it a model; max damage 0 makes it not damagable.
	 */
	static final Item STICK = new Item("solrerentest:item/stick", 0);

	@BeforeAll
	static void registerTestMod() {
		SolreRenClientMod.registerMod("solrerentest", true);
	}

	/**
	 * Takes the model from the dispatcher made last and casts it to ItemModelStandard, which
	 * throws ClassCastException if a test's dispatcher hands back another kind. It then asks for
	 * the icon of a stack whose metadata is the damage, with a null entity.
	 */
	static String icon(Item item, int damage) {
		return ((ItemModelStandard) ItemModelDispatcher.getInstance().getDispatch(item)).getIcon(null, new ItemStack(item, damage)).toString();
	}

	/**
	 * Creates the folders and writes `<item>.item.toml` into the pack's item texture folder;
	 * returning root lets a second model go into the same pack.
	 */
	static Path writeModel(Path root, String item, String toml) throws IOException {
		Path folder = Files.createDirectories(root.resolve("assets/minecraft/textures/item"));
		Files.writeString(folder.resolve(item + ".item.toml"), toml);
		return root;
	}

	@Test
	void registerModExcludesNamespacesNotPreloaded() {
		SolreRenClientMod.registerMod("solrerenlazy", false);
		SolreRenClientMod.registerMod("solrerennomod", true);
		new ItemModelDispatcher();

		assertTrue(TextureRegistry.excludedNamespaces.contains("solrerenlazy"));
		// Registering these namespaces must leave the built-in models as they were: at 127 of 128
		// damage the stone hoe keeps its plain icon and the stone axe gives broken.
		assertEquals("minecraft:item/tool_hoe_stone", icon(Items.TOOL_HOE_STONE, 127));
		assertEquals("minecraft:item/tool_axe_stone/broken", icon(Items.TOOL_AXE_STONE, 127));
	}

	@Test
	void defaultModelsGiveIconsAtTheirValues() {
		new ItemModelDispatcher();

		// ceil(0.5 * 128) and ceil(0.9 * 128)
		assertEquals("minecraft:item/tool_axe_stone/worn", icon(Items.TOOL_AXE_STONE, 65));
		// 116 is the second value above and still gives worn, while 117, the first damage past it,
		// gives broken, so a texture applies once damage exceeds its value.
		assertEquals("minecraft:item/tool_axe_stone/worn", icon(Items.TOOL_AXE_STONE, 116));
		assertEquals("minecraft:item/tool_axe_stone/broken", icon(Items.TOOL_AXE_STONE, 117));
		assertEquals("minecraft:item/tool_sword_stone/blunt", icon(Items.TOOL_SWORD_STONE, 101));
		// the entries without a name or a value are left out
		assertEquals("minecraft:item/tool_axe_stone", icon(Items.TOOL_AXE_STONE, 20));
	}

	@Test
	void wornIconSwitchesAboveTheValue() {
		new ItemModelDispatcher();
		ItemModelBuilder.initModelBuilder(STICK).addModelData("bent", 0).assigneModel();

		assertEquals("minecraft:item/tool_sword_stone", icon(Items.TOOL_SWORD_STONE, 10));
		assertEquals("minecraft:item/tool_sword_stone/nicked", icon(Items.TOOL_SWORD_STONE, 11));
		// STICK's stacks are not damageable, so even with a bent entry at 0 the test expects the
		// item's own icon at damage 5.
		assertEquals("solrerentest:item/stick", icon(STICK, 5));
	}

	@Test
	void selectedTexturePacksApplyUntilUnselected(@TempDir Path dir) throws IOException {
		// A single chipped texture at 0.25, which is 32 out of 128, so damage 40 should pick it.
		Path pack = writeModel(dir.resolve("pack"), "tool_axe_stone", "type = \"durability\"\n[[textures]]\nname = \"chipped\"\nthreshold = 0.25\n");
		writeModel(pack, "tool_hoe_wood", "type = \"durability\"\n[[textures]]\nname = \"cracked\"\nthreshold = 0.5\n");
		// An empty pack folder, listed first, must give no models and must not stop the next pack
		// from loading.
		Path noAssets = Files.createDirectories(dir.resolve("plain"));
		List<TexturePack> selected = Minecraft.getMinecraft().texturePackList.selectedTexturePacks();
		selected.add(new TexturePackCustom(noAssets.toFile()));
		selected.add(new TexturePackCustom(pack.toFile()));
		// Names the selected packs by folder name, joined with the same separator Minecraft.main
		// uses.
		GameSettings.SKIN.value = "plain<-=-=->pack";
		// a pack model for an item whose model is not the standard one stops no other
		new ItemModelDispatcher() {
			@Override
			public ItemModel getDispatch(Item item) {
				return item == Items.TOOL_HOE_WOOD ? new ItemModel(item) : super.getDispatch(item);
			}
		}.reload();

		// At 40 the default axe model gives the plain icon, so chipped shows that the pack model
		// is in force.
		assertEquals("minecraft:item/tool_axe_stone/chipped", icon(Items.TOOL_AXE_STONE, 40));

		// Both the list and the option are static, so leaving them set would carry this pack into
		// later tests.
		selected.clear();
		GameSettings.SKIN.value = "";
		ItemModelDispatcher.getInstance().reload();

		assertEquals("minecraft:item/tool_axe_stone", icon(Items.TOOL_AXE_STONE, 40));
		assertEquals("minecraft:item/tool_axe_stone/worn", icon(Items.TOOL_AXE_STONE, 65));
	}

	@Test
	void builderAssignsIconsAndWritesAModelFile(@TempDir Path dir) throws IOException {
		new ItemModelDispatcher();
		// 0.5 of 128 is 64, so 65 is the first damage to give dull; 101 is the first damage above
		// the second value, 100.
		ItemModelBuilder.initModelBuilder(Items.TOOL_SHOVEL_STONE, ModelLoader.DataType.DURABILITY)
			.addModelData("dull", 0.5)
			.addModelData("spent", 100)
			.build();

		assertEquals("minecraft:item/tool_shovel_stone/dull", icon(Items.TOOL_SHOVEL_STONE, 65));
		assertEquals("minecraft:item/tool_shovel_stone/spent", icon(Items.TOOL_SHOVEL_STONE, 101));

		// Reads the file that build() is expected to have written under item_model in the working
		// folder and serves it from a pack, so the checks below test that the written file gives
		// the same icons.
		Path pack = writeModel(dir.resolve("pack"), "tool_shovel_stone", Files.readString(Path.of("item_model/tool_shovel_stone.item.toml")));
		List<TexturePack> selected = Minecraft.getMinecraft().texturePackList.selectedTexturePacks();
		selected.add(new TexturePackCustom(pack.toFile()));
		GameSettings.SKIN.value = "pack";
		new ItemModelDispatcher().reload();
		selected.clear();

		assertEquals("minecraft:item/tool_shovel_stone/dull", icon(Items.TOOL_SHOVEL_STONE, 65));
		assertEquals("minecraft:item/tool_shovel_stone/spent", icon(Items.TOOL_SHOVEL_STONE, 101));
	}

	@Test
	void writesDurabilityModelsForTheTools() throws IllegalAccessException {
		ModelLoader.writeIteModelForItems();

		for (Field field : Items.class.getFields()) {
			// Every public field of the stub Items is a tool, and the part of its id after the
			// slash, such as tool_axe_wood, names the file.
			String name = ((Item) field.get(null)).namespaceID.value().split("/")[1];
			ModelLoader.Model model = new Toml().read(Path.of("item_model", name + ".item.toml").toFile()).to(ModelLoader.Model.class);
			assertEquals(ModelLoader.DataType.DURABILITY, model.type());
			// Each written model must list 0.75, 0.85 and 0.95, in that order.
			assertEquals(List.of(0.75, 0.85, 0.95), model.textures().stream().map(ModelLoader.ModelData::threshold).toList());
		}
	}

	@Test
	void pathsThatNameNoItemAreSkipped() {
		// A png is not a model file, and `Mine Craft` does not fit NamespaceID's lower-case
		// namespace pattern, so both paths must give null.
		assertNull(ModelLoader.getItemIDfromPath(Path.of("assets/minecraft/textures/item/tool_axe_stone.png")));
		assertNull(ModelLoader.getItemIDfromPath(Path.of("assets/Mine Craft/textures/item/tool_axe_stone.item.toml")));
		// tool_axe_bone is not a registered item, so the callback must never run.
		ModelLoader.loadModel(Path.of("/pack/assets/minecraft/textures/item/tool_axe_bone.item.toml"), (path, item) -> fail());
	}
}
