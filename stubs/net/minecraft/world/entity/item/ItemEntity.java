// Stand-in of Minecraft's ItemEntity: a stack lying on the ground.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    public final ItemStack stack;

    public ItemEntity(ItemStack stack) {
        this.stack = stack;
    }
}
