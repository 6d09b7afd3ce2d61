// Stand-in for Minecraft's SimplePreparableReloadListener: a data reload in two steps, prepare then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {

    // Prepare: reads what the reload needs
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    // Apply: takes what prepare gave
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    // Runs one reload, as a server start or /reload does
    public void reload(ResourceManager resourceManager) {
        ProfilerFiller profiler = new ProfilerFiller() {};
        m_5787_(m_5944_(resourceManager, profiler), resourceManager, profiler);
    }
}
