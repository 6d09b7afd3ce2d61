// Stand-in for Minecraft's EquipmentSlot: the slots an item can be worn or held in.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    // The slot's name as the game writes it
    public String m_20751_() {
        return name().toLowerCase();
    }
}
