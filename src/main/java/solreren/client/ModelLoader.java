package solreren.client;

import com.moandjiezana.toml.Toml;

import it.unimi.dsi.fastutil.ints.IntObjectMutablePair;
import it.unimi.dsi.fastutil.ints.IntObjectPair;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.item.model.ItemModel;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.client.render.texture.stitcher.IconCoordinate;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.client.render.texturepack.TexturePack;
import net.minecraft.client.render.texturepack.TexturePackCustom;
import net.minecraft.client.render.texturepack.TexturePackList;
import net.minecraft.core.data.registry.Registries;
import net.minecraft.core.item.Item;
import net.minecraft.core.item.Items;
import net.minecraft.core.util.HardIllegalArgumentException;
import net.minecraft.core.util.collection.NamespaceID;

import org.jetbrains.annotations.NotNull;

import solreren.SolreRenClientMod;
import solreren.mixins.interfaces.SolreRenItem;

/**
 * A class resposible for loading item models
 */
public class ModelLoader {

	/**
	 * Holds only models from mod assets. Pack models are never recorded, so reload brings back the
	 * defaults.
	 */
	@NotNull
	//first string is the namespace ex "minecraft:stick", then metadata integer and real texture path
	private static final Map<String, Map<Integer,String>> itemModels = new Object2ObjectOpenHashMap<>();

	public enum DataType{
		DURABILITY,
		METADATA;

		@Override
		public String toString() {
			// The lowercase name, e.g. "durability", is what createFile writes as the model type.
			return super.toString().toLowerCase();
		}
	}

	public record ModelData(String name, Integer metadata, Double threshold){
	}

	public record Model(DataType type, List<ModelData> textures){
	}

	private ModelLoader(){

	}

	/**
	 * Converts a path starting at {@code assets}, e.g. "assets/modid/textures/item/name.item.toml", to the {@link NamespaceID} {@code modid:item/name}
	 * @param relativePath the path to parse
	 * @return an instance of {@link NamespaceID}, or {@code null} if the path does not fit
	 */
	public static NamespaceID getItemIDfromPath(Path relativePath){
		Path fileName = relativePath.getFileName();

		String[] fileParts = fileName.toString().split("\\.");

		int nameCount = relativePath.getNameCount();

		// needs a namespace folder after 'assets/' and a file named like `name.item.toml`
		if (nameCount < 2 || fileParts.length < 3 || !"toml".equals(fileParts[2])) {
			return null;
		}

		// grab namespace and item part
		String formatedKey = String.format("%s:item/%s" , relativePath.getName(1), fileParts[0]);

		try {
			return NamespaceID.fromPool(formatedKey);
		} catch (HardIllegalArgumentException e) {
			SolreRenClientMod.LOGGER.warn("Namespace is malformed: {}", formatedKey);
			return null;
		}
	}

	/**
	 * Takes the part of {@code path} starting at its {@code assets} folder, resolves the item it describes via {@link #getItemIDfromPath(Path)} and, if that item exists, runs {@code consumer} with the path and the item
	 * @param path the path to check
	 * @param consumer the logic to run if the path is valid
	 */
	public static void loadModel(Path path, BiConsumer<Path, Item> consumer)  {
		// Keep the path from its first "assets" element on, rebuilt on the path's own file system
		// so paths inside a mod jar resolve against the same provider. A path with no "assets"
		// element reduces to the empty path, which getItemIDfromPath rejects.
		Path relativePath = StreamSupport.stream(path.spliterator(), false)
			.dropWhile(p -> !"assets".equals(p.toString()))
			.reduce(path.getFileSystem().getPath(""), Path::resolve);

		NamespaceID namespaceID = getItemIDfromPath(relativePath);
		if(namespaceID == null || namespaceID.isEmpty()) return;

		Item item = Item.itemsMap.get(namespaceID);
		if(item == null) return;

		consumer.accept(path, item);

	}

	/**
	 * Applies a texture pack model without recording it in itemModels, so the next reload discards
	 * it.
	 */
	private static void loadAndAssignItemModel(Path path, Item item){
		Model model;

		try(InputStream inputStream = Files.newInputStream(path)) {
			Toml toml = new Toml().read(inputStream);

			model = toml.to(Model.class);
		} catch (IOException e) {
			SolreRenClientMod.LOGGER.error("Failed to load resources model {} for item {}", path, item);
			return;
		}


		if(model.textures.isEmpty() || model.type == null) return;

		List<IntObjectPair<IconCoordinate>> solreRenIcons = new ArrayList<>();

		for(ModelData texture : model.textures){
			if(texture.name == null) continue;

			String iconPath = String.format("%s/%s", item.namespaceID, texture.name);

			Integer metadata = texture.metadata;
			// An entry needs a name and either a metadata or a threshold, or it is skipped.
			if(metadata == null && texture.threshold == null) continue;

			IconCoordinate iconCoordinate = TextureRegistry.getTexture(iconPath);

			// only allow damage texture override for items that could actually be damaged and only if this is a durability based texture override pack
			if(item.isDamagable() && model.type.equals(DataType.DURABILITY) && texture.threshold != null ){
				int maxDamage = item.getMaxDamage();
				metadata = (int) Math.ceil(texture.threshold * maxDamage);
			}else if(texture.metadata == null){
				metadata = 0;
			}
			solreRenIcons.add(new IntObjectMutablePair<>(metadata, iconCoordinate));

		}

		// nothing found, bail
		if(solreRenIcons.isEmpty()) return;
		// sort
		solreRenIcons.sort(Comparator.comparingInt(IntObjectPair::firstInt));

		// the dispatched model need not be a standard item model
		// TODO should i check whether this is a standard item model if not throw or warn
		if(ItemModelDispatcher.getInstance().getDispatch(item) instanceof SolreRenItem solreRenItem){
			solreRenItem.solreren$setSolreRenIcons(solreRenIcons);
		}
	}

	/**
	 * Same as loadAndAssignItemModel, but also records each metadata and icon path in itemModels
	 * for reload.
	 */
	private static void defaultLoadAndAssignItemModel(Path path, Item item){
		Model model;

		try(InputStream inputStream = Files.newInputStream(path)) {
			Toml toml = new Toml().read(inputStream);

			model = toml.to(Model.class);
		} catch (IOException e) {
			SolreRenClientMod.LOGGER.error("Failed to load default model {} for item {}", path, item);
			return;
		}

		if(model.textures.isEmpty() || model.type == null) return;

		List<IntObjectPair<IconCoordinate>> solreRenIcons = new ArrayList<>();

		// The entry is created before any texture is checked. Several files for one item therefore
		// merge into it, and a repeated metadata keeps the last path; an entry can also stay
		// empty, which reload skips.
		itemModels.putIfAbsent(item.namespaceID.toString(), new HashMap<>());

		for(ModelData texture : model.textures){
			if(texture.name == null) continue;

			String iconPath = String.format("%s/%s", item.namespaceID, texture.name);

			Integer metadata = texture.metadata;

			if(metadata == null && texture.threshold == null) continue;

			IconCoordinate iconCoordinate = TextureRegistry.getTexture(iconPath);

			// only allow damage texture override for items that could actually be damaged and only if this is a durability based texture override pack
			if(item.isDamagable() && model.type.equals(DataType.DURABILITY) && texture.threshold != null ){
				int maxDamage = item.getMaxDamage();
				metadata = (int) Math.ceil(texture.threshold * maxDamage);
			}else if(texture.metadata == null){ // make absolutle sure a metadata tag exist in case i forget to implent loading metadata based icons
				metadata = 0;
			}
			// The path is stored rather than the icon so that reload can look the texture up
			// again.
			itemModels.get(item.namespaceID.toString()).put(metadata, iconPath);

			solreRenIcons.add(new IntObjectMutablePair<>(metadata, iconCoordinate));
		}

		// nothing found, bail
		if(solreRenIcons.isEmpty()) return;
		// sort
		solreRenIcons.sort(Comparator.comparingInt(IntObjectPair::firstInt));

		ItemModel itemModel = ItemModelDispatcher.getInstance().getDispatch(item);
		if(itemModel instanceof SolreRenItem solreRenItem){
			solreRenItem.solreren$setSolreRenIcons(solreRenIcons);
		}
	}

	/**
	 * The namespace is looked up as a mod id; a namespace with no mod or no "assets" path yields
	 * an empty list.
	 */
	private static List<Path> walk(String namespaceString) throws IOException {
		Optional<ModContainer> optionalModContainer = FabricLoader.getInstance().getModContainer(namespaceString);

		if(optionalModContainer.isEmpty()) {
			return new ArrayList<>();
		}

		ModContainer container = optionalModContainer.get();
		Optional<Path> optionalPath = container.findPath("assets");

		if(optionalPath.isEmpty()) return new ArrayList<>();

		Path basePath = optionalPath.get();
		return getPaths(basePath);
	}

	/**
	 * Scans every namespace folder under basePath, not only the one asked for, and skips excluded
	 * namespaces. It collects regular ".toml" files anywhere below textures/item and returns an
	 * empty list when none match.
	 */
	private static List<Path> getPaths(Path basePath) throws IOException{
		List<Path> paths = new ArrayList<>();
		try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(basePath)) {

			for (Path namespace : namespaces) {
				if (!Files.isDirectory(namespace) || TextureRegistry.excludedNamespaces.contains(namespace.getFileName().toString())) {
					continue;
				}

				Path itemTexturePath =  namespace.resolve("textures").resolve("item");
				if (!Files.isDirectory(itemTexturePath)) continue;

				try (Stream<Path> files = Files.walk(itemTexturePath)) {

					files.filter(file -> Files.isRegularFile(file)).filter(path -> path.getFileName().toString().endsWith(".toml")).forEach(paths::add);
				}
			}
		}
		return paths;
	}

	public static void initItemDiminishingModels(){
		for(String namespace: Registries.NAMESPACES){
			if(TextureRegistry.excludedNamespaces.contains(namespace)) continue;

			List<Path> modelPaths;

			try {
				modelPaths = walk(namespace);
			} catch (IOException e) {
				SolreRenClientMod.LOGGER.warn("Failed to scan assets for namespace '{}'", namespace, e);
				continue;
			}

			// nothing found to load from the namespace, bail
			if(modelPaths.isEmpty()) continue;

			for (Path path : modelPaths){
				loadModel(path, ModelLoader::defaultLoadAndAssignItemModel);
			}
		}
	}

	public static void loadCustomModels(TexturePackList texturePackList){
		// The setting lists the selected pack file names in order, joined by "<-=-=->". Paths are
		// collected and applied in that order, and each assignment replaces the item's icons, so a
		// later pack wins for the same item.
		String[] packNames = GameSettings.SKIN.value.split("<-=-=->");
		List<TexturePack> selected = texturePackList.selectedTexturePacks();
		List<Path> modelPaths = new ArrayList<>();

		// load custom item models from selected texturepacks in order
		for(String packName : packNames){
			for(TexturePack pack : texturePackList.selectedTexturePacks()){
				if(!packName.equals(pack.fileName) || !selected.contains(pack)) continue;


				if(!(pack instanceof TexturePackCustom cpack)) continue;

				// Only packs whose file is a folder containing an "assets" directory get past the
				// check below.
				Path path = cpack.file.toPath().resolve("assets");

				// no asset folder found
				if(!Files.isDirectory(path)) continue;


				try {
					modelPaths.addAll(getPaths(path));
				} catch (IOException e) {
					SolreRenClientMod.LOGGER.warn("Failed to scan assets for texturepack '{}'", pack.fileName, e);
				}
			}
		}

		for (Path path : modelPaths){
			loadModel(path, ModelLoader::loadAndAssignItemModel);
		}
	}

	/**
	 * Reloads default item models
	 */
	public static void reload(){
		// Reassigns the recorded default icons, looking each texture up again by its path.
		for( Map.Entry<String,Map<Integer, String>> entry : itemModels.entrySet()){
			String name = entry.getKey();

			Item item;
			try {
				item = Item.itemsMap.get(NamespaceID.fromPool(name));
			} catch (HardIllegalArgumentException e) {
				SolreRenClientMod.LOGGER.error("No such item {}", name, e);
				continue;
			}

			Map<Integer,String> icons = entry.getValue();
			List<IntObjectPair<IconCoordinate>> solreRenIcons = new ArrayList<>();

			// TODO prevent loading the wat item multiple times
			for(Map.Entry<Integer, String> icon : icons.entrySet()){
				int metadata = icon.getKey();

				IconCoordinate iconCoordinate = TextureRegistry.getTexture(icon.getValue());

				solreRenIcons.add(new IntObjectMutablePair<>(metadata, iconCoordinate));
			}

			// nothing found for this item, skip it
			if(solreRenIcons.isEmpty()) continue;
			// sort
			solreRenIcons.sort(Comparator.comparingInt(IntObjectPair::firstInt));

			ItemModel itemModel = ItemModelDispatcher.getInstance().getDispatch(item);
			if(itemModel instanceof SolreRenItem solreRenItem){
				solreRenItem.solreren$setSolreRenIcons(solreRenIcons);
			}
		}
	}

	/**
	 * Writes durability model files for the listed tools, with icons "0", "1" and "2" at 75%, 85%
	 * and 95% of max damage. Nothing is assigned to the item models.
	 */
	public static void writeIteModelForItems(){
		List<Item> itemList = new ArrayList<>();
		itemList.add(Items.TOOL_AXE_WOOD);
		itemList.add(Items.TOOL_HOE_WOOD);
		itemList.add(Items.TOOL_PICKAXE_WOOD);
		itemList.add(Items.TOOL_SWORD_WOOD);
		itemList.add(Items.TOOL_SHOVEL_WOOD);
		itemList.add(Items.TOOL_AXE_STONE);
		itemList.add(Items.TOOL_HOE_STONE);
		itemList.add(Items.TOOL_PICKAXE_STONE);
		itemList.add(Items.TOOL_SWORD_STONE);
		itemList.add(Items.TOOL_SHOVEL_STONE);
		itemList.add(Items.TOOL_AXE_IRON);
		itemList.add(Items.TOOL_HOE_IRON);
		itemList.add(Items.TOOL_PICKAXE_IRON);
		itemList.add(Items.TOOL_SWORD_IRON);
		itemList.add(Items.TOOL_SHOVEL_IRON);
		itemList.add(Items.TOOL_AXE_GOLD);
		itemList.add(Items.TOOL_HOE_GOLD);
		itemList.add(Items.TOOL_PICKAXE_GOLD);
		itemList.add(Items.TOOL_SWORD_GOLD);
		itemList.add(Items.TOOL_SHOVEL_GOLD);
		itemList.add(Items.TOOL_AXE_DIAMOND);
		itemList.add(Items.TOOL_HOE_DIAMOND);
		itemList.add(Items.TOOL_PICKAXE_DIAMOND);
		itemList.add(Items.TOOL_SWORD_DIAMOND);
		itemList.add(Items.TOOL_SHOVEL_DIAMOND);
		itemList.add(Items.TOOL_AXE_STEEL);
		itemList.add(Items.TOOL_HOE_STEEL);
		itemList.add(Items.TOOL_PICKAXE_STEEL);
		itemList.add(Items.TOOL_SWORD_STEEL);
		itemList.add(Items.TOOL_SHOVEL_STEEL);
		itemList.add(Items.TOOL_FIRESTRIKER_IRON);
		itemList.add(Items.TOOL_FIRESTRIKER_STEEL);
		for(Item item : itemList){
			ItemModelBuilder.initModelBuilder(item, DataType.DURABILITY)
				.addModelData("0", 0.75)
				.addModelData("1", 0.85)
				.addModelData("2", 0.95)
				.createFile();
		}
	}
}
