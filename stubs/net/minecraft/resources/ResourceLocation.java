// Stand-in of Minecraft's ResourceLocation: "namespace:path", namespace "minecraft" when none is given.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Any text is accepted here. The game's ResourceLocation throws on ids with characters it does
     * not allow, such as capitals.
     */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        path = id.substring(colon + 1);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
