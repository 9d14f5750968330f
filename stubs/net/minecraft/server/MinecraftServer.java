// Stand-in of Minecraft's MinecraftServer: its directory and its player list.
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final File directory;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(File directory) {
        this.directory = directory;
    }

    public File m_6237_() {
        return directory;
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
