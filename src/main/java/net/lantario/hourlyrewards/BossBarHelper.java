/*
 * Keeps one server boss bar per player in a static map keyed by UUID, shared by every caller.
 * updateBossBar builds a bar on first use and reuses it after that, removeBossBar drops one
 * player's bar, and cleanupUnusedBossBars prunes bars whose UUID is missing from a given set.
 */
package net.lantario.hourlyrewards;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

public class BossBarHelper {
    private static final Map<UUID, ServerBossEvent> bossBars = new HashMap<>();

    public static void updateBossBar(ServerPlayer player, float progress, Component text) {
        // m_6543_ receives the player only when a bar is built, so later calls reuse that bar and
        // just pass it the new text and progress.
        ServerBossEvent bossEvent = bossBars.computeIfAbsent(
            player.m_20148_(),
            uuid -> {
                ServerBossEvent event = new ServerBossEvent(text, BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);
                event.m_6543_(player);
                return event;
            }
        );

        bossEvent.m_6456_(text);
        bossEvent.m_142711_(progress);
        bossEvent.m_8321_(true);
    }

    public static void removeBossBar(ServerPlayer player) {
        ServerBossEvent bossEvent = bossBars.remove(player.m_20148_());
        if (bossEvent != null) {
            bossEvent.m_7706_();
            bossEvent.m_8321_(false);
        }
    }

    public static void cleanupUnusedBossBars(Collection<UUID> onlinePlayers) {
        // Removal goes through the iterator because removing from a HashMap directly while
        // iterating its entries throws ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ServerBossEvent>> iterator = bossBars.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ServerBossEvent> entry = iterator.next();
            if (!onlinePlayers.contains(entry.getKey())) {
                entry.getValue().m_7706_();
                iterator.remove();
            }
        }
    }
}
