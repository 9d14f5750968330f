// Stand-in of Minecraft's ItemStack: an item and a count; air, or a count <= 0, is empty.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ =
        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("air")), 0);
    /**
     * Every item stacks to 64 here. In the game the limit depends on the item, such as 16 for
     * ender pearls.
     */
    public static final int MAX_STACK_SIZE = 64;

    public final Item item;
    public int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return count <= 0 || item.id.equals("minecraft:air");
    }

    @Override
    public String toString() {
        return count + " " + item.m_41466_().getString();
    }
}
