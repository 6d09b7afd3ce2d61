// Stand-in for a Forge registry: values registered under ids, looked up both ways.
package net.minecraftforge.registries;

import java.util.Collection;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final BiMap<ResourceLocation, V> entries = HashBiMap.create();

    public void register(ResourceLocation id, V value) {
        entries.put(id, value);
    }

    // What is registered under that id, or null
    public V getValue(ResourceLocation id) {
        return entries.get(id);
    }

    // The id of that value, or null
    public ResourceLocation getKey(V value) {
        return entries.inverse().get(value);
    }

    public Collection<V> getValues() {
        return entries.values();
    }
}
