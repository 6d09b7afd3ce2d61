// Stand-in for a Forge server: loads the mod as Forge does, reloads a data pack folder through it, and prints the modifiers items get.
package standin;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

public class StandInServer {
    /**
     * Only these eleven attributes are registered. The game also registers horse.jump_strength and
     * zombie.spawn_reinforcements, and Forge adds its own, so those ids are not in the registry
     * here.
     */
    private static final String[] VANILLA_ATTRIBUTES = {"generic.max_health", "generic.follow_range",
        "generic.knockback_resistance", "generic.movement_speed", "generic.flying_speed", "generic.attack_damage",
        "generic.attack_knockback", "generic.attack_speed", "generic.armor", "generic.armor_toughness", "generic.luck"};

    // Usage: <data pack folder> <item id>...
    public static void main(String[] args) throws Exception {
        List<String> itemIds = Arrays.asList(args).subList(1, args.length);
        register(itemIds);
        loadMod();
        reload(Path.of(args[0]));
        for (String itemId : itemIds) {
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId)));
            System.out.println("== " + itemId);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(stack, slot, ImmutableMultimap.of());
                MinecraftForge.EVENT_BUS.post(event);
                print(slot.m_20751_(), event.getModifiers());
            }
            CurioAttributeModifierEvent curio = new CurioAttributeModifierEvent(stack, ImmutableMultimap.of());
            MinecraftForge.EVENT_BUS.post(curio);
            print("curio", curio.getModifiers());
            LivingEntity entity = new LivingEntity(ForgeRegistries.ATTRIBUTES.getValues());
            MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, ItemStack.EMPTY, stack));
            print("entity, curio put on", modifiersOf(entity));
            MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, stack, ItemStack.EMPTY));
            print("entity, curio taken off", modifiersOf(entity));
        }
    }

    // Registers the vanilla attributes and the given items
    public static void register(List<String> itemIds) {
        for (String attribute : VANILLA_ATTRIBUTES) {
            ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(attribute), new Attribute());
        }
        itemIds.forEach(id -> ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item()));
    }

    // Reads the mod id from META-INF/mods.toml, constructs its @Mod class and puts its FORGE subscribers on the bus
    public static void loadMod() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        URL descriptor = loader.getResource("META-INF/mods.toml");
        String toml;
        try (InputStream in = descriptor.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first modId after the first [[mods]] is loaded, so a mods.toml declaring
        // several mods gets just that one here, while Forge loads each.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml.substring(toml.indexOf("[[mods]]")));
        if (!modId.find()) throw new IllegalStateException("No modId in " + descriptor);
        // The mod's classes, listed from the classes folder that holds the descriptor
        Path root = Path.of(descriptor.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, loader));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId.group(1)) && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    // Posts AddReloadListenerEvent and runs each listener it got over the data pack folder
    public static void reload(Path packFolder) {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        // Each listener sees only this one folder, with prepare and apply run together on this
        // thread. A game reload reads every enabled pack, vanilla data included, and prepares off
        // the main thread.
        event.getListeners().forEach(listener -> listener.reload(new ResourceManager(packFolder)));
    }

    private static Multimap<Attribute, AttributeModifier> modifiersOf(LivingEntity entity) {
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        ForgeRegistries.ATTRIBUTES.getValues().forEach(attribute -> modifiers.putAll(attribute, entity.m_21051_(attribute).getModifiers()));
        return modifiers;
    }

    private static void print(String label, Multimap<Attribute, AttributeModifier> modifiers) {
        System.out.println("  " + label + ":" + (modifiers.isEmpty() ? " none" : ""));
        modifiers.forEach((attribute, modifier) -> System.out.println("    " + ForgeRegistries.ATTRIBUTES.getKey(attribute) + " "
            + modifier.amount() + " " + modifier.operation() + " \"" + modifier.name() + "\" " + modifier.id()));
    }
}
