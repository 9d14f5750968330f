// Stand-in of Minecraft's Player: an entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory();

    protected Player(String name) {
        super(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
