// Stand-in for Minecraft's ProfilerFiller: handed to reload listeners; does nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
