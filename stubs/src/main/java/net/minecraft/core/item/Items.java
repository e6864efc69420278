// Stand-in for BTA's items: the tools the mod names
package net.minecraft.core.item;

public class Items {
	public static final Item TOOL_AXE_WOOD = tool("axe_wood", 64);
	public static final Item TOOL_HOE_WOOD = tool("hoe_wood", 64);
	public static final Item TOOL_PICKAXE_WOOD = tool("pickaxe_wood", 64);
	public static final Item TOOL_SWORD_WOOD = tool("sword_wood", 64);
	public static final Item TOOL_SHOVEL_WOOD = tool("shovel_wood", 64);
	public static final Item TOOL_AXE_STONE = tool("axe_stone", 128);
	public static final Item TOOL_HOE_STONE = tool("hoe_stone", 128);
	public static final Item TOOL_PICKAXE_STONE = tool("pickaxe_stone", 128);
	public static final Item TOOL_SWORD_STONE = tool("sword_stone", 128);
	public static final Item TOOL_SHOVEL_STONE = tool("shovel_stone", 128);
	public static final Item TOOL_AXE_IRON = tool("axe_iron", 256);
	public static final Item TOOL_HOE_IRON = tool("hoe_iron", 256);
	public static final Item TOOL_PICKAXE_IRON = tool("pickaxe_iron", 256);
	public static final Item TOOL_SWORD_IRON = tool("sword_iron", 256);
	public static final Item TOOL_SHOVEL_IRON = tool("shovel_iron", 256);
	public static final Item TOOL_AXE_GOLD = tool("axe_gold", 96);
	public static final Item TOOL_HOE_GOLD = tool("hoe_gold", 96);
	public static final Item TOOL_PICKAXE_GOLD = tool("pickaxe_gold", 96);
	public static final Item TOOL_SWORD_GOLD = tool("sword_gold", 96);
	public static final Item TOOL_SHOVEL_GOLD = tool("shovel_gold", 96);
	public static final Item TOOL_AXE_DIAMOND = tool("axe_diamond", 1536);
	public static final Item TOOL_HOE_DIAMOND = tool("hoe_diamond", 1536);
	public static final Item TOOL_PICKAXE_DIAMOND = tool("pickaxe_diamond", 1536);
	public static final Item TOOL_SWORD_DIAMOND = tool("sword_diamond", 1536);
	public static final Item TOOL_SHOVEL_DIAMOND = tool("shovel_diamond", 1536);
	public static final Item TOOL_AXE_STEEL = tool("axe_steel", 4608);
	public static final Item TOOL_HOE_STEEL = tool("hoe_steel", 4608);
	public static final Item TOOL_PICKAXE_STEEL = tool("pickaxe_steel", 4608);
	public static final Item TOOL_SWORD_STEEL = tool("sword_steel", 4608);
	public static final Item TOOL_SHOVEL_STEEL = tool("shovel_steel", 4608);
	public static final Item TOOL_FIRESTRIKER_IRON = tool("firestriker_iron", 64);
	public static final Item TOOL_FIRESTRIKER_STEEL = tool("firestriker_steel", 256);

	private static Item tool(String name, int maxDamage) {
		return new Item("minecraft:item/tool_" + name, maxDamage);
	}
}
