/*
 * Describes one attribute rule that pairs an item id with an attribute id, filled either from JSON
 * by Gson or by ItemAttributesManager. isItemMatch decides which stacks a rule covers, and isValid
 * screens rules at reload. getUuid and toAttributeModifier turn a rule into a modifier whose UUID
 * can be recomputed later to take that modifier off again.
 */
package com.evnotor.itemattributesmod;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomAttributeEntry {
    private String itemId;
    private String attributeId;
    /**
     * Passed as an int to AttributeModifier.Operation.m_22236_; isValid accepts only 0, 1 or 2.
     */
    private int operationType;
    private double amount;
    private boolean remove = false;
    private String name = "Modded Attribute";
    private boolean isCurio = false;
    /**
     * Null means the handler applies the rule in every equipment slot.
     */
    private EquipmentSlot slot;

    /**
     * Gson builds entries through this no-arg constructor, so the field initializers above still
     * hold when a JSON object omits remove, name, isCurio or slot.
     */
    public CustomAttributeEntry() {}

    // UUID determinista derivado de los campos de la entrada
    public UUID getUuid() {
        // Amount, operation and name are left out, so two rules that differ only in amount get the
        // same UUID. For example, item "minecraft:diamond_sword" with attribute
        // "minecraft:generic.attack_damage", added, not a Curio and with no slot, gives
        // "minecraft:diamond_sword_minecraft:generic.attack_damage_add".
        String uuidSource = itemId + "_" + attributeId + "_" + (remove ? "remove" : "add") + 
                           (isCurio ? "_curio" : "") + (slot != null ? "_" + slot.m_20751_() : "");
        // nameUUIDFromBytes yields a name-based UUID, so the same fields give the same UUID on
        // every call, across reloads and restarts; the Curio unequip path relies on this to remove
        // what it added.
        return UUID.nameUUIDFromBytes(uuidSource.getBytes());
    }

    public AttributeModifier toAttributeModifier() {
        return new AttributeModifier(getUuid(), name, amount, AttributeModifier.Operation.m_22236_(operationType));
    }

    public boolean isItemMatch(ItemStack itemStack) {
        if (itemId == null || itemId.isEmpty() || itemStack.m_41619_()) return false;
        
        try {
            // The wildcard matches every stack that passed the check above, without consulting the
            // registry.
            if (itemId.equals("*")) {
                return true;
            }
            
            ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(itemId);
            if (rl == null) return false;
            
            Item item = ForgeRegistries.ITEMS.getValue(rl);
            // Compares by item identity, so any stack of that item matches whatever its count or
            // tag data.
            return item != null && itemStack.m_41720_() == item;
        } catch (Exception e) {
            System.err.println("[ItemAttributesMod] Error parsing itemId: " + itemId + " - " + e.getMessage());
            return false;
        }
    }

    public boolean isValid() {
        if (itemId == null || itemId.isEmpty()) {
            System.err.println("[ItemAttributesMod] Invalid entry: itemId is null or empty");
            return false;
        }
        if (attributeId == null || attributeId.isEmpty()) {
            System.err.println("[ItemAttributesMod] Invalid entry: attributeId is null or empty for item " + itemId);
            return false;
        }
        // Bounds the value later given to m_22236_; slot, amount and the ids' format are not
        // checked here.
        if (operationType < 0 || operationType > 2) {
            System.err.println("[ItemAttributesMod] Invalid operation type: " + operationType + " for item " + itemId);
            return false;
        }
        return true;
    }

    // Getters y setters
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public int getOperationType() { return operationType; }
    public void setOperationType(int operationType) { this.operationType = operationType; }
    public boolean isRemove() { return remove; }
    public void setRemove(boolean remove) { this.remove = remove; }
    public boolean isCurio() { return isCurio; }
    public void setCurio(boolean curio) { isCurio = curio; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public EquipmentSlot getSlot() { return slot; }
    public void setSlot(EquipmentSlot slot) { this.slot = slot; }

    // Asigna el slot a partir de su nombre
    public void setSlotFromString(String slotName) {
        if (slotName == null || slotName.isEmpty()) {
            this.slot = null;
            return;
        }
        try {
            // Names are upper-cased before valueOf, so "head" becomes HEAD. An unknown name leaves
            // slot null, which the handler then treats as every slot.
            this.slot = EquipmentSlot.valueOf(slotName.toUpperCase());
        } catch (IllegalArgumentException e) {
            System.err.println("[ItemAttributesMod] Slot inválido: " + slotName);
            this.slot = null;
        }
    }

    @Override
    public String toString() {
        return "CustomAttributeEntry{itemId='" + itemId + "', attributeId='" + attributeId + "', amount=" + amount +
               ", operationType=" + operationType + ", remove=" + remove + ", isCurio=" + isCurio + 
               ", slot=" + (slot != null ? slot.m_20751_() : "null") + "}";
    }
}
