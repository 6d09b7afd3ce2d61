/*
 * Turns a string id into a ResourceLocation, logging and returning null instead of throwing when
 * construction fails. Callers in this mod check for null.
 */
package com.evnotor.itemattributesmod;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationUtil {
    public static ResourceLocation safeResourceLocation(String id) {
        try {
            return new ResourceLocation(id);
        } catch (Exception e) {
            System.err.println("[ItemAttributesMod] ResourceLocation inválido: " + id + " - " + e.getMessage());
            return null;
        }
    }
}
