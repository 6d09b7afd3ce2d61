/*
 * Checks three rules of CustomAttributeEntry on bare instances: when an entry counts as valid,
 * that its UUID changes with each of the remove, curio and slot settings, and how a slot name
 * string is read.
 */
package com.evnotor.itemattributesmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EquipmentSlot;

class CustomAttributeEntryTest {

    @Test
    void isValidNeedsItemAndAttributeIdsAndAnOperationFrom0To2() {
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setAttributeId("generic.luck");
        // Only the attribute is set so far, and the missing item id alone makes the entry invalid.
        assertFalse(entry.isValid());
        entry.setItemId("test:sword");
        entry.setOperationType(2);
        assertTrue(entry.isValid());
        // 3 is one past the last operation value, 2.
        entry.setOperationType(3);
        assertFalse(entry.isValid());
        entry.setOperationType(0);
        // Operation 0 is valid again, so the empty attribute id is what makes it fail.
        entry.setAttributeId("");
        assertFalse(entry.isValid());
    }

    @Test
    void uuidDiffersForTheAddRemoveCurioAndSlotVariants() {
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setItemId("test:sword");
        entry.setAttributeId("generic.luck");
        UUID add = entry.getUuid();
        entry.setRemove(true);
        UUID remove = entry.getUuid();
        entry.setRemove(false);
        entry.setCurio(true);
        UUID curio = entry.getUuid();
        entry.setCurio(false);
        entry.setSlot(EquipmentSlot.HEAD);
        // Each flag is reset before the next is set, so every variant differs from the plain add
        // by one setting; four distinct values prove that all four UUIDs differ.
        assertEquals(4, Set.of(add, remove, curio, entry.getUuid()).size());
    }

    @Test
    void setSlotFromStringTakesAnyCaseAndClearsForUnknownOrEmpty() {
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setSlotFromString("head");
        assertEquals(EquipmentSlot.HEAD, entry.getSlot());
        // An unknown name clears the HEAD set just before instead of keeping it.
        entry.setSlotFromString("nope");
        assertNull(entry.getSlot());
        entry.setSlot(EquipmentSlot.HEAD);
        entry.setSlotFromString("");
        assertNull(entry.getSlot());
    }
}
