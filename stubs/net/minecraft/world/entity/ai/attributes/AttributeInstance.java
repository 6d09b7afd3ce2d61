// Stand-in for Minecraft's AttributeInstance: the modifiers an entity has on one attribute, by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    // Adds a modifier
    public void m_22118_(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    // Removes the modifier with that UUID
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public Collection<AttributeModifier> getModifiers() {
        return modifiers.values();
    }
}
