// Stand-in for BTA's game settings: only the selected texture packs option
package net.minecraft.client.option;

public class GameSettings {
	public static final Option SKIN = new Option();

	public static class Option {
		public String value = "";
	}
}
