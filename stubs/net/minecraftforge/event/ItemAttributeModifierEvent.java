// Stand-in for Forge's ItemAttributeModifierEvent: the modifiers a stack gives in one equipment slot, changed by listeners
// through the event's own methods; getModifiers is a read-only view.
package net.minecraftforge.event;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack itemStack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack itemStack, EquipmentSlot slotType, Multimap<Attribute, AttributeModifier> modifiers) {
        this.itemStack = itemStack;
        this.slotType = slotType;
        this.modifiers = LinkedHashMultimap.create(modifiers);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public EquipmentSlot getSlotType() {
        return slotType;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() {
        return Multimaps.unmodifiableMultimap(modifiers);
    }

    // Drops every modifier of that attribute
    public void removeAttribute(Attribute attribute) {
        modifiers.removeAll(attribute);
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
