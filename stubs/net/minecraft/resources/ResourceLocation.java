// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id, checked as the game checks it.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace here; Minecraft's ResourceLocation uses
        // minecraft for it.
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + id);
        }
        if (!path.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + id);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation rl && namespace.equals(rl.namespace) && path.equals(rl.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
