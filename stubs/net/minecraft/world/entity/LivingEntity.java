// Stand-in for Minecraft's LivingEntity: a wearer holding one AttributeInstance per attribute it has.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class LivingEntity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public LivingEntity(Collection<Attribute> attributes) {
        attributes.forEach(attribute -> this.attributes.put(attribute, new AttributeInstance()));
    }

    // The entity's instance of that attribute, or null when it has none
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }
}
