/*
 * Mod entry point that holds the shared mod id, the Gson instance and the list type token used to
 * parse rule files. It also registers ItemAttributesHandler as a reload listener.
 */
package com.evnotor.itemattributesmod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(ItemAttributesMod.MOD_ID)
public class ItemAttributesMod {

    public static final String MOD_ID = "itemattributesmod";
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The anonymous subclass keeps the generic List<CustomAttributeEntry> type, so Gson builds
     * entry objects rather than maps.
     */
    public static final TypeToken<List<CustomAttributeEntry>> TYPE_TOKEN = new TypeToken<List<CustomAttributeEntry>>() {};

    public ItemAttributesMod() {
        System.out.println("[ItemAttributesMod] Inicializando mod...");
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onAddReloadListeners(AddReloadListenerEvent event) {
            // A new listener is made on each event, and every instance shares the same static rule
            // lists.
            event.addListener(new ItemAttributesHandler());
            System.out.println("[ItemAttributesMod] Reload listener registrado correctamente");
        }
    }
}
