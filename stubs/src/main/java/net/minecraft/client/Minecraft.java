// Stand-in for BTA's client: holds the texture packs
package net.minecraft.client;

import net.minecraft.client.render.texturepack.TexturePackList;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final TexturePackList texturePackList = new TexturePackList();

	public static Minecraft getMinecraft() {
		return INSTANCE;
	}
}
