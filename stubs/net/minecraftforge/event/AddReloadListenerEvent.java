// Stand-in for Forge's AddReloadListenerEvent: collects the listeners that a data reload runs.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<SimplePreparableReloadListener<?>> listeners = new ArrayList<>();

    public void addListener(SimplePreparableReloadListener<?> listener) {
        listeners.add(listener);
    }

    public List<SimplePreparableReloadListener<?>> getListeners() {
        return listeners;
    }
}
