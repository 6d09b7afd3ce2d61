/*
 * Drives the mod only through the events it subscribes to on MinecraftForge.EVENT_BUS. startServer
 * registers the items and attributes and loads the mod once for the whole class. Each test then
 * writes JSON entries into a fresh data pack with reload and posts equipment, curio or
 * reload-listener events, checking the modifiers that come back. The registries, the loaded
 * subscribers and whatever entries the last reload left are shared by all tests, and JUnit does
 * not promise source order. A test that posts before reloading therefore sees another test's
 * entries unless none of them name its item.
 */
package com.evnotor.itemattributesmod;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.registries.ForgeRegistries;
import standin.StandInServer;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

// Joins the mod through the stand-in server's own load and reload steps
class ItemAttributesModTest {
    /**
     * Looked up once in startServer, after register has put the attributes in the registry; a
     * lookup before that gives null.
     */
    static Attribute ARMOR, LUCK;
    /**
     * A modifier the item already has before an event, so tests can see whether a remove entry
     * strips it.
     */
    static final AttributeModifier OLD = new AttributeModifier(UUID.randomUUID(), "old", 1, Operation.ADDITION);

    @TempDir
    Path temp;

    @BeforeAll
    static void startServer() throws Exception {
        // Also registers the vanilla attributes; stack() finds items only under these four ids,
        // and any other id gives a stack holding a null item, which counts as empty.
        StandInServer.register(List.of("test:sword", "test:ring", "test:api", "test:any"));
        // Constructs the mod and puts its subscribers on the bus; every post in these tests relies
        // on this having run once.
        StandInServer.loadMod();
        ARMOR = attribute("generic.armor");
        LUCK = attribute("generic.luck");
    }

    static Attribute attribute(String id) {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id));
    }

    static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    // Reloads a new data pack folder holding these files, with ' for "
    void reload(String... files) throws Exception {
        // A new folder on each call keeps files of an earlier reload in the same test from being
        // read again.
        Path pack = Files.createTempDirectory(temp, "pack"), folder = pack.resolve("data/test/item_attributes");
        Files.createDirectories(folder);
        // Files are numbered 0.json, 1.json, ... in argument order, and {'amount':5} is written as
        // {"amount":5}.
        for (int i = 0; i < files.length; i++) Files.writeString(folder.resolve(i + ".json"), files[i].replace('\'', '"'));
        StandInServer.reload(pack);
    }

    static Multimap<Attribute, AttributeModifier> equip(String item, EquipmentSlot slot, Multimap<Attribute, AttributeModifier> had) {
        // The event copies had, so the immutable map passed in is never changed; the result shows
        // what the listeners left.
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(stack(item), slot, had);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    @Test
    void loadingRegistersTheReloadListener() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // A fresh post shows that the subscriber adds an ItemAttributesHandler whenever this event
        // is posted, not only inside a reload.
        assertTrue(event.getListeners().stream().anyMatch(ItemAttributesHandler.class::isInstance));
    }

    @Test
    void dataPackSkipsBadEntriesAndFilesAndIsReplacedByTheNextReload() throws Exception {
        // The armor entry has operation 3 and the second file is not valid JSON; both are dropped
        // without failing the reload, so the slot-less luck entry alone applies in HEAD.
        reload("[{'itemId':'test:sword','attributeId':'generic.luck','amount':5}, {'itemId':'test:sword','attributeId':'generic.armor','operationType':3}]", "[{ not json");
        assertEquals(Set.of(LUCK), equip("test:sword", EquipmentSlot.HEAD, ImmutableSetMultimap.of()).keySet());
        reload("[{'itemId':'test:sword','attributeId':'generic.armor','amount':2}]");
        // Luck is gone after the second reload, so entries do not pile up across reloads.
        assertEquals(Set.of(ARMOR), equip("test:sword", EquipmentSlot.HEAD, ImmutableSetMultimap.of()).keySet());
    }

    @Test
    void managerEntriesTakeEffectAtTheNextReload() throws Exception {
        ItemAttributesManager.modifyAttributes(m -> {
            m.add("test:api", "generic.luck", 2, 0);
            m.remove("test:api", "generic.armor");
        });
        // Before any reload the manager's entries do nothing: test:api keeps its armor modifier.
        assertEquals(ImmutableSetMultimap.of(ARMOR, OLD), equip("test:api", EquipmentSlot.HEAD, ImmutableSetMultimap.of(ARMOR, OLD)));
        // An empty pack is enough for the manager's add and remove to take effect.
        reload();
        assertEquals(Set.of(LUCK), equip("test:api", EquipmentSlot.HEAD, ImmutableSetMultimap.of(ARMOR, OLD)).keySet());
    }

    @Test
    void equipmentSlotRemovesEveryModifierOfTheAttributeThenAddsTheEntrys() throws Exception {
        // Remove drops every armor modifier the item had, OLD and other alike, then the add puts
        // in Plate; LUCK OLD is another attribute and stays.
        reload("[{'itemId':'test:sword','attributeId':'generic.armor','remove':true}, {'itemId':'test:sword','attributeId':'generic.armor','amount':3,'operationType':1,'name':'Plate'}]");
        AttributeModifier other = new AttributeModifier(UUID.randomUUID(), "other", 2, Operation.ADDITION);
        Multimap<Attribute, AttributeModifier> had = ImmutableSetMultimap.of(ARMOR, OLD, ARMOR, other, LUCK, OLD);
        CustomAttributeEntry entry = new CustomAttributeEntry();
        entry.setItemId("test:sword");
        entry.setAttributeId("generic.armor");
        // The expected UUID comes from an entry with only item and attribute set, so name, amount
        // and operation do not change it; operationType 1 is MULTIPLY_BASE.
        AttributeModifier added = new AttributeModifier(entry.getUuid(), "Plate", 3, Operation.MULTIPLY_BASE);
        assertEquals(ImmutableSetMultimap.of(ARMOR, added, LUCK, OLD), equip("test:sword", EquipmentSlot.CHEST, had));
        // The same UUID on every event
        assertEquals(equip("test:sword", EquipmentSlot.CHEST, had), equip("test:sword", EquipmentSlot.CHEST, had));
    }

    @Test
    void curioEntriesApplyToCurioEventsWhateverTheirSlotAndLeaveEquipmentAlone() throws Exception {
        // The slots given to curio entries do not matter to the curio event, which has none; the
        // armor remove and the luck add both apply.
        reload("[{'itemId':'test:ring','attributeId':'generic.armor','remove':true,'isCurio':true,'slot':'HEAD'}, {'itemId':'test:ring','attributeId':'generic.luck','amount':1,'isCurio':true,'slot':'FEET'}]");
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack("test:ring"), ImmutableSetMultimap.of(ARMOR, OLD));
        MinecraftForge.EVENT_BUS.post(event);
        assertEquals(Set.of(LUCK), event.getModifiers().keySet());
        // The same ring in HEAD gets no change from curio entries, even one naming HEAD.
        assertEquals(ImmutableSetMultimap.of(ARMOR, OLD), equip("test:ring", EquipmentSlot.HEAD, ImmutableSetMultimap.of(ARMOR, OLD)));
    }

    @Test
    void curioPutOnGivesTheWearerItsModifierAndTakenOffTakesItAway() throws Exception {
        reload("[{'itemId':'test:ring','attributeId':'generic.luck','amount':4,'isCurio':true}]");
        // A wearer with only a luck attribute instance.
        LivingEntity wearer = new LivingEntity(List.of(LUCK));
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(wearer, ItemStack.EMPTY, stack("test:ring")));
        // Putting the ring on gives the wearer one luck modifier of amount 4.
        assertEquals(4, wearer.m_21051_(LUCK).getModifiers().iterator().next().amount());
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(wearer, stack("test:ring"), ItemStack.EMPTY));
        // Taking it off leaves the luck instance empty again.
        assertTrue(wearer.m_21051_(LUCK).getModifiers().isEmpty());
    }

    @Test
    void whichEntriesApply() throws Exception {
        // Five entries: armor only in CHEST, luck for every item through *, one unknown and one
        // malformed attribute id, and a curio armor entry.
        reload("[{'itemId':'test:sword','attributeId':'generic.armor','amount':1,'slot':'CHEST'}, {'itemId':'*','attributeId':'generic.luck','amount':1},"
            + " {'itemId':'test:sword','attributeId':'generic.unknown','amount':1}, {'itemId':'test:sword','attributeId':'Bad Id!','amount':1},"
            + " {'itemId':'test:ring','attributeId':'generic.armor','amount':1,'isCurio':true}]");
        // CHEST gets the armor and the wildcard luck; the two bad attribute ids add nothing and do
        // not stop the others, and the curio entry stays out.
        assertEquals(Set.of(ARMOR, LUCK), equip("test:sword", EquipmentSlot.CHEST, ImmutableSetMultimap.of()).keySet());
        // LEGS gets only luck, since the armor entry names CHEST.
        assertEquals(Set.of(LUCK), equip("test:sword", EquipmentSlot.LEGS, ImmutableSetMultimap.of()).keySet());
        // * matches an item that has no entry of its own.
        assertEquals(Set.of(LUCK), equip("test:any", EquipmentSlot.MAINHAND, ImmutableSetMultimap.of()).keySet());
        // A wearer without the attribute is left alone
        assertDoesNotThrow(() -> MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(new LivingEntity(List.of()), stack("test:ring"), stack("test:ring"))));
    }
}
