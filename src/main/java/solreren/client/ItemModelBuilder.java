/*
 * Gathers icon overrides for one item, each keyed by an integer that is either given metadata or a
 * damage value derived from a durability fraction. Callers chain addModelData calls and then run
 * assigneModel, createFile, or both through build. The data list holds the resolved icon pairs
 * that go to the item's dispatched model, and modelData keeps the raw entries that are written out
 * as TOML.
 */
package solreren.client;

import com.moandjiezana.toml.TomlWriter;

import it.unimi.dsi.fastutil.ints.IntObjectMutablePair;
import it.unimi.dsi.fastutil.ints.IntObjectPair;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.render.item.model.ItemModel;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.core.item.Item;

import solreren.SolreRenClientMod;
import solreren.mixins.interfaces.SolreRenItem;

public class ItemModelBuilder {
	protected final Item item;
	protected final ModelLoader.DataType type;
	/**
	 * Max damage for damageable items, otherwise 0, so threshold entries on other items all map to
	 * metadata 0.
	 */
	private final Integer maxDamage;

	List<IntObjectPair<IconCoordinate>> data = new ArrayList<>();

	// kept mainly for file creation
	List<ModelLoader.ModelData> modelData = new ArrayList<>();


	private ItemModelBuilder(Item item, ModelLoader.DataType type) {
		this.item = item;
		this.type = type;
		this.maxDamage = item.isDamagable() ? item.getMaxDamage() : 0;
	}

	private ItemModelBuilder(Item item) {
		this.item = item;
		this.type = ModelLoader.DataType.METADATA;
		this.maxDamage = item.isDamagable() ? item.getMaxDamage() : 0;
	}

	/**
	 * Initializes the builder for an {@link Item}
	 * @param item the item this builder is for
	 * @return an instance of {@link ItemModelBuilder}
	 */
	public static ItemModelBuilder initModelBuilder(Item item){
		return new ItemModelBuilder(item);
	}

	/**
	 * Initializes the builder for an {@link Item}
	 * @param item the item this builder is for
	 * @param type the type of the builder
	 * @return an instance of {@link ItemModelBuilder}
	 */
	public static ItemModelBuilder initModelBuilder(Item item, ModelLoader.DataType type){
		return new ItemModelBuilder(item, type);
	}

	public ItemModelBuilder addModelData(String name, Double threshold){
		if(maxDamage == null) return this;
		this.modelData.add(new ModelLoader.ModelData(name, null, threshold));
		// The threshold is a fraction of max damage, rounded up; for example, 0.75 with max damage
		// 59 gives ceil(44.25) = 45.
		int metadata = (int) Math.ceil(threshold * maxDamage);
		// The texture key is the item's namespace ID, a slash, then the entry name.
		String iconPath = String.format("%s/%s", item.namespaceID, name);
		IconCoordinate iconCoordinate = TextureRegistry.getTexture(iconPath);
		data.add(new IntObjectMutablePair<>(metadata, iconCoordinate));
		return this;
	}

	public ItemModelBuilder addModelData(String name, Integer metadata){
		// The metadata is used as given, and the stored entry has no threshold, so the file
		// records only the metadata.
		this.modelData.add(new ModelLoader.ModelData(name, metadata, null));
		String iconPath = String.format("%s/%s", item.namespaceID, name);
		IconCoordinate iconCoordinate = TextureRegistry.getTexture(iconPath);
		data.add(new IntObjectMutablePair<>(metadata, iconCoordinate));
		return this;
	}

	public ItemModelBuilder assigneModel(){
		ItemModel itemModel = ItemModelDispatcher.getInstance().getDispatch(item);
		if(itemModel instanceof SolreRenItem solreRenItem && !data.isEmpty()){
			// Pairs are sorted ascending by their integer key before being handed over; nothing is
			// assigned if the dispatched model does not implement SolreRenItem or no entries were
			// added.
			data.sort(Comparator.comparingInt(IntObjectPair::firstInt));
			solreRenItem.solreren$setSolreRenIcons(data);
		}

		return this;
	}

	public ModelLoader.Model createModel(){
		return new ModelLoader.Model(this.type, this.modelData);
	}

	/**
	 * Writes the collected model data as a toml file into the game's {@code item_model} directory.
	 * @return {@code this}
	 */
	public ItemModelBuilder createFile(){
		Path path = FabricLoader.getInstance().getGameDir();
		Path modelDir = path.resolve("item_model");

		// If the directory cannot be created, the error is logged and no file is written.
		try {
			// make sure the directory exists
			Files.createDirectories(modelDir);
		} catch (IOException exception) {
			SolreRenClientMod.LOGGER.error("Failed to create a directory for item models at {}", modelDir, exception);
			return this;
		}

		// The file name comes from the second slash-separated segment of the ID value, so "item/x"
		// gives x.item.toml, and a value without a slash writes nothing.
		String name = item.namespaceID.value();
		String[] split = name.split("/");
		if(split.length < 2){
			return this;
		}


		try {
			final TomlWriter writer = new TomlWriter();

			Map<String, Object> map = new HashMap<>();
			// The type is stored in lowercase, such as "durability", through DataType.toString.
			map.put("type", type.toString());
			map.put("textures", this.modelData);

			writer.write(map, modelDir.resolve(split[1]+".item.toml").toFile());
		} catch (IOException e) {
			SolreRenClientMod.LOGGER.error("Failed to write model file for {}", split[1], e);
		}

		return this;
	}

	public void build(){
		// The model is assigned before the file is written, and file errors are only logged.
		this.assigneModel().createFile();
	}
}
