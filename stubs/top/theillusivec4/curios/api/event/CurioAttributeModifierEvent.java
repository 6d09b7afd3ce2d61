// Stand-in for Curios' CurioAttributeModifierEvent: the modifiers an accessory gives in a curio slot, changed in place by listeners.
package top.theillusivec4.curios.api.event;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class CurioAttributeModifierEvent extends Event {
    private final ItemStack itemStack;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public CurioAttributeModifierEvent(ItemStack itemStack, Multimap<Attribute, AttributeModifier> modifiers) {
        this.itemStack = itemStack;
        this.modifiers = LinkedHashMultimap.create(modifiers);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() {
        // Gives the live, writable map here; Curios' event gives a read-only view, so changes
        // there must go through addModifier and removeAttribute.
        return modifiers;
    }

    // Drops every modifier of that attribute
    public void removeAttribute(Attribute attribute) {
        modifiers.removeAll(attribute);
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
