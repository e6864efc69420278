// Stand-in for BTA's entity
package net.minecraft.core.entity;

public class Entity {
}
