// Stand-in of Minecraft's ServerBossEvent: a bar shown to the players added to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();
    public boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
            player.bossBars.add(this);
        }
    }

    public void m_7706_() {
        players.forEach(player -> player.bossBars.remove(this));
        players.clear();
    }

    public void m_8321_(boolean visible) {
        // Only stores the flag; Minecraft also shows or hides the bar for its players.
        this.visible = visible;
    }

    @Override
    public String toString() {
        return String.format("%s (%.3f)", name.getString(), progress);
    }
}
