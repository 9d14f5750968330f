// Stand-in of Minecraft's ServerPlayer: records the chat lines and boss bars the player is shown.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<ServerBossEvent> bossBars = new ArrayList<>();

    public ServerPlayer(String name) {
        super(name);
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println(m_7755_().getString() + " <- chat: " + message.getString());
    }
}
