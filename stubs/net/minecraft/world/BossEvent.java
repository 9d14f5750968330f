// Stand-in of Minecraft's BossEvent: a bar's text and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public Component name;
    public float progress = 1.0f;

    /**
     * Color and overlay are dropped here; the game's BossEvent keeps both.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public enum BossBarColor {
        GREEN
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
