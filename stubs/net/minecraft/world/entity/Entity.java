// Stand-in of Minecraft's Entity: a named entity with the offline-mode UUID, recording what is dropped at it.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Entity {
    public final List<ItemEntity> drops = new ArrayList<>();
    private final String name;
    private final UUID uuid;
    private final RandomSource random = new Random()::nextInt;

    protected Entity(String name) {
        this.name = name;
        // Even non-players get this UUID, unlike Minecraft, which gives them random ones.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public RandomSource m_217043_() {
        return random;
    }

    /**
     * Keeps even empty stacks, unlike Minecraft, which returns null for them.
     */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        ItemEntity dropped = new ItemEntity(stack);
        drops.add(dropped);
        System.out.println(name + " <- dropped beside: " + stack);
        return dropped;
    }
}
