// Stand-in of Minecraft's Item: an id and its English display name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public final String id;
    private final String name;

    public Item(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Component m_41466_() {
        return Component.m_237113_(name);
    }

    @Override
    public Item m_5456_() {
        return this;
    }
}
