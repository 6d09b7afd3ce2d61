// Stand-in for Minecraft's ResourceManager: the files of one data pack folder, at <folder>/data/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path dataFolder;

    public ResourceManager(Path packFolder) {
        this.dataFolder = packFolder.resolve("data");
    }

    // Every file under data/<namespace>/<folder>/, at any depth, keyed namespace:folder/..., that passes the filter
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new HashMap<>();
        if (!Files.isDirectory(dataFolder)) return found;
        try (Stream<Path> files = Files.walk(dataFolder)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path relative = dataFolder.relativize(file);
                // Only a one-segment folder name can match here; the game's resource manager also
                // lists a nested folder path such as a/b.
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals(folder)) return;
                String path = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                ResourceLocation id = new ResourceLocation(relative.getName(0) + ":" + path);
                if (filter.test(id)) found.put(id, new Resource(file));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
