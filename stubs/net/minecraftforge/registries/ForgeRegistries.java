// Stand-in of Forge's ForgeRegistries: an item registry of air and a handful of vanilla items.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Only these eight ids are known, so any other vanilla id gives air here. Forge's registry
     * holds every registered item.
     */
    public static final IForgeRegistry<Item> ITEMS = items("air=Air", "diamond=Diamond", "emerald=Emerald",
        "gold_ingot=Gold Ingot", "iron_ingot=Iron Ingot", "stone=Stone", "dirt=Dirt", "apple=Apple");

    /** An id the registry lacks gives air, as Forge's item registry does. */
    private static IForgeRegistry<Item> items(String... entries) {
        Map<String, Item> byId = new HashMap<>();
        for (String entry : entries) {
            String id = "minecraft:" + entry.substring(0, entry.indexOf('='));
            byId.put(id, new Item(id, entry.substring(entry.indexOf('=') + 1)));
        }
        return key -> byId.getOrDefault(key.toString(), byId.get("minecraft:air"));
    }
}
