/*
 * Loads attribute rules from every .json file under the item_attributes resource folder and
 * applies them to items through Forge and Curios events. m_5944_ parses each file into a list of
 * entries. m_5787_ receives that map, splits the valid entries into two static lists and appends
 * the rules registered through ItemAttributesManager. The three static event handlers read those
 * lists whenever an item's modifiers are gathered or a Curio is swapped. Because the lists are
 * static, every listener instance and every handler share one set of rules, rebuilt on each
 * reload.
 */
package com.evnotor.itemattributesmod;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

@Mod.EventBusSubscriber(modid = ItemAttributesMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ItemAttributesHandler extends SimplePreparableReloadListener<Map<ResourceLocation, List<CustomAttributeEntry>>> {

    /**
     * Copy-on-write lists let the event handlers stream over a stable snapshot while a reload
     * clears and refills them.
     */
    private static final List<CustomAttributeEntry> attributesToRemove = new CopyOnWriteArrayList<>();
    private static final List<CustomAttributeEntry> attributesToAdd = new CopyOnWriteArrayList<>();

    @Override
    protected Map<ResourceLocation, List<CustomAttributeEntry>> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        System.out.println("[ItemAttributesMod] Cargando archivos JSON de atributos...");
        // The listing is already a map keyed by resource location, so toMap never meets a
        // duplicate key.
        Map<ResourceLocation, List<CustomAttributeEntry>> data = resourceManager.m_214159_(
            "item_attributes", 
            path -> path.toString().endsWith(".json")
        ).entrySet().stream()
        .collect(Collectors.toMap(
            Map.Entry::getKey,
            entry -> {
                try (Reader reader = new InputStreamReader(entry.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                    System.out.println("[ItemAttributesMod] Cargando archivo: " + entry.getKey());
                    // Each file must hold a JSON array of entry objects, whose fields map by name
                    // onto CustomAttributeEntry.
                    List<CustomAttributeEntry> entries = ItemAttributesMod.GSON.fromJson(reader, ItemAttributesMod.TYPE_TOKEN);
                    // An empty file makes Gson return null. That case and a file that fails to
                    // parse both become an empty list, so one bad file does not stop the others
                    // from loading.
                    return entries != null ? entries : new ArrayList<>();
                } catch (Exception e) {
                    System.err.println("[ItemAttributesMod] Error cargando archivo " + entry.getKey() + ": " + e.getMessage());
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }
        ));
        System.out.println("[ItemAttributesMod] Archivos JSON procesados: " + data.size());
        return data;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, List<CustomAttributeEntry>> data, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first keeps a second reload from stacking copies of the same rules.
        attributesToRemove.clear();
        attributesToAdd.clear();

        data.values().forEach(attributeEntries ->
            attributeEntries.stream()
                .filter(CustomAttributeEntry::isValid)
                .forEach(entry -> {
                    if (entry.isRemove()) {
                        attributesToRemove.add(entry);
                        System.out.println("[ItemAttributesMod] Marcado para remover: " + entry.getItemId() + " -> " + entry.getAttributeId());
                    } else {
                        attributesToAdd.add(entry);
                        System.out.println("[ItemAttributesMod] Marcado para añadir: " + entry.getItemId() + " -> " + entry.getAttributeId() + " (" + entry.getAmount() + ")");
                    }
                })
        );

        // Añade también entradas desde el ItemAttributesManager
        attributesToAdd.addAll(ItemAttributesManager.getEntriesToAdd());
        // Manager entries are copied as registered, without the isValid filter. Their source lists
        // are never cleared, so the same entries come back after each clear above and take effect
        // only once a reload runs.
        attributesToRemove.addAll(ItemAttributesManager.getEntriesToRemove());

        System.out.println("[ItemAttributesMod] Atributos cargados. Añadidos: " + attributesToAdd.size() + ", Removidos: " + attributesToRemove.size());
    }

    @SubscribeEvent
    public static void onItemAttributeModifierEvent(ItemAttributeModifierEvent event) {
        ItemStack itemStack = event.getItemStack();
        EquipmentSlot slot = event.getSlotType();

        // Runs the same m_41619_ check that isItemMatch makes, but once up front, so no rule is
        // tested for such a stack.
        if (itemStack.m_41619_()) return;

        // Remover atributos
        attributesToRemove.stream()
            .filter(entry -> !entry.isCurio() && entry.isItemMatch(itemStack))
            .filter(entry -> entry.getSlot() == null || entry.getSlot() == slot) // Si slot es null, aplica a todos
            .forEach(entry -> {
                // Rules with a malformed or unregistered attribute id are skipped here, since
                // isValid only checks that the id is non-empty.
                ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                if (rl == null) return;
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                if (attr != null) {
                    // removeAttribute drops the modifiers gathered so far for this attribute in
                    // this slot, which is why removals run before the additions below. For
                    // example, removing attack damage from a sword and then adding 10 leaves only
                    // the new modifier.
                    event.removeAttribute(attr);
                    System.out.println("[ItemAttributesMod] Removido atributo " + entry.getAttributeId() + " del item " + ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()) + " en slot " + slot);
                }
            });

        // Añadir atributos
        attributesToAdd.stream()
            .filter(entry -> !entry.isCurio() && entry.isItemMatch(itemStack))
            .filter(entry -> entry.getSlot() == null || entry.getSlot() == slot) // Si slot es null, aplica a todos
            .forEach(entry -> {
                ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                if (rl == null) return;
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                if (attr != null) {
                    // The modifier carries the entry's fixed UUID, so every call for the same rule
                    // produces an identical modifier.
                    event.addModifier(attr, entry.toAttributeModifier());
                    System.out.println("[ItemAttributesMod] Añadido atributo " + entry.getAttributeId() + " al item " + ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()) + " en slot " + slot);
                }
            });
    }

    @SubscribeEvent
    public static void onCurioAttributeModifierEvent(CurioAttributeModifierEvent event) {
        // Only entries flagged isCurio are used here, with no slot filter, so a Curio rule applies
        // in whichever Curio slot holds the item.
        ItemStack itemStack = event.getItemStack();

        // Remover atributos
        attributesToRemove.stream()
            .filter(CustomAttributeEntry::isCurio)
            .filter(entry -> entry.isItemMatch(itemStack))
            .forEach(entry -> {
                ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                if (rl == null) return;
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                if (attr != null) {
                    event.removeAttribute(attr);
                    System.out.println("[ItemAttributesMod] Removido atributo Curio " + entry.getAttributeId() + " del item " + ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()));
                }
            });

        // Añadir atributos
        attributesToAdd.stream()
            .filter(CustomAttributeEntry::isCurio)
            .filter(entry -> entry.isItemMatch(itemStack))
            .forEach(entry -> {
                ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                if (rl == null) return;
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                if (attr != null) {
                    event.addModifier(attr, entry.toAttributeModifier());
                    System.out.println("[ItemAttributesMod] Añadido atributo Curio " + entry.getAttributeId() + " al item " + ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()));
                }
            });
    }

    @SubscribeEvent
    public static void onCurioChangeEvent(CurioChangeEvent event) {
        // Edits the wearer's attribute instances directly when a Curio is swapped, and uses only
        // the add list; removal rules play no part here.
        ItemStack from = event.getFrom();
        ItemStack to = event.getTo();
        LivingEntity entity = event.getEntity();

        // Remover atributos (item retirado)
        if (!from.m_41619_()) {
            // For the outgoing stack, each matching add rule's UUID is recomputed with getUuid and
            // removed from the entity. This works because the modifier added below for the same
            // rule carried that same UUID.
            attributesToAdd.stream()
                .filter(CustomAttributeEntry::isCurio)
                .filter(entry -> entry.isItemMatch(from))
                .forEach(entry -> {
                    ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                    if (rl == null) return;
                    Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                    if (attr != null) {
                        AttributeInstance attributeInstance = entity.m_21051_(attr);
                        // m_21051_ can give null, in which case nothing changes but the log line
                        // below still prints.
                        if (attributeInstance != null) {
                            attributeInstance.m_22120_(entry.getUuid());
                        }
                        System.out.println("[ItemAttributesMod] Removido atributo Curio " + entry.getAttributeId() + " en item retirado " + ForgeRegistries.ITEMS.getKey(from.m_41720_()));
                    }
                });
        }

        // Añadir atributos (nuevo item puesto)
        if (!to.m_41619_()) {
            // The old stack is handled first, so on a swap between two matching stacks the old
            // modifier is removed before the new one is added through m_22118_.
            attributesToAdd.stream()
                .filter(CustomAttributeEntry::isCurio)
                .filter(entry -> entry.isItemMatch(to))
                .forEach(entry -> {
                    ResourceLocation rl = ResourceLocationUtil.safeResourceLocation(entry.getAttributeId());
                    if (rl == null) return;
                    Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
                    if (attr != null) {
                        AttributeInstance attributeInstance = entity.m_21051_(attr);
                        if (attributeInstance != null) {
                            attributeInstance.m_22118_(entry.toAttributeModifier());
                        }
                        System.out.println("[ItemAttributesMod] Añadido atributo Curio " + entry.getAttributeId() + " en item puesto " + ForgeRegistries.ITEMS.getKey(to.m_41720_()));
                    }
                });
        }
    }
}
