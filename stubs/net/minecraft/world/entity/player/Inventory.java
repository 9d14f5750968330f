// Stand-in of Minecraft's Inventory: 36 slots, stacks of up to 64 of one item.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SLOTS = 36;
    public final List<ItemStack> items = new ArrayList<>();

    /** Fills stacks of the same item first, then free slots; true when the whole stack fits. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack slot : items) {
            if (slot.item == stack.item) {
                int moved = Math.min(ItemStack.MAX_STACK_SIZE - slot.count, stack.count);
                slot.count += moved;
                stack.count -= moved;
            }
        }
        while (!stack.m_41619_() && items.size() < SLOTS) {
            int moved = Math.min(ItemStack.MAX_STACK_SIZE, stack.count);
            items.add(new ItemStack(stack.item, moved));
            stack.count -= moved;
        }
        return stack.m_41619_();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
