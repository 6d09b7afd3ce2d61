// Stand-in for Minecraft's Item: a plain value, known by its id in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

public class Item {
}
