// Stand-in for Minecraft's AttributeModifier: one change to an attribute, known by its UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        // The operation of value 0, 1 or 2
        public static Operation m_22236_(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No operation with value " + value);
            }
            return values()[value];
        }
    }
}
