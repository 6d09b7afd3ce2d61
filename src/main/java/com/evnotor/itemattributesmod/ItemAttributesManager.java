/*
 * Collects attribute rules registered from code rather than from JSON. modifyAttributes hands a
 * fresh instance to the callback, whose add and remove calls build entries and append them to two
 * static lists. ItemAttributesHandler copies both lists into its own on every reload.
 */
package com.evnotor.itemattributesmod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

// Registro programático de entradas de atributos
public class ItemAttributesManager {

    /**
     * These lists are static, so every instance writes to the same lists, and nothing here clears
     * them.
     */
    private static final List<CustomAttributeEntry> entriesToAdd = new ArrayList<>();
    private static final List<CustomAttributeEntry> entriesToRemove = new ArrayList<>();

    public static void modifyAttributes(Consumer<ItemAttributesManager> modifier) {
        modifier.accept(new ItemAttributesManager());
    }

    public void add(String itemId, String attributeId, double amount, int operation) {
        add(itemId, attributeId, amount, operation, false);
    }

    /**
     * Entries built here keep the default name and a null slot, so they apply in every slot. The
     * handler does not run isValid on them.
     */
    public void add(String itemId, String attributeId, double amount, int operation, boolean isCurio) {
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setItemId(itemId);
        entry.setAttributeId(attributeId);
        entry.setAmount(amount);
        entry.setOperationType(operation);
        entry.setRemove(false);
        entry.setCurio(isCurio);
        entriesToAdd.add(entry);
    }

    public void remove(String itemId, String attributeId) {
        remove(itemId, attributeId, false);
    }

    /**
     * Removal entries leave amount and operation at zero; only the item, the attribute and the
     * Curio flag matter when removing.
     */
    public void remove(String itemId, String attributeId, boolean isCurio) {
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setItemId(itemId);
        entry.setAttributeId(attributeId);
        entry.setRemove(true);
        entry.setCurio(isCurio);
        entriesToRemove.add(entry);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<CustomAttributeEntry> getEntriesToAdd() {
        return entriesToAdd;
    }

    public static List<CustomAttributeEntry> getEntriesToRemove() {
        return entriesToRemove;
    }
}
