// Stand-in for BTA's unchecked argument exception
package net.minecraft.core.util;

public class HardIllegalArgumentException extends RuntimeException {
	public HardIllegalArgumentException(String message) {
		super(message);
	}
}
