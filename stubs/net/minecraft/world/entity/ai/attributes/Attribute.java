// Stand-in for Minecraft's Attribute: a plain value, known by its id in ForgeRegistries.ATTRIBUTES.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
