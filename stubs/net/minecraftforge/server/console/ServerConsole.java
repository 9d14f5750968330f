// Stand-in of the host's part: a console server that loads the mod and plays joins, ticks and gives.
package net.minecraftforge.server.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import net.lantario.hourlyrewards.MyMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerConsole {
    public final MinecraftServer server = new MinecraftServer(new File("").getAbsoluteFile());

    /** Makes config/ as Forge does, builds the mod and posts its common setup. */
    public static void loadMod() {
        new File("config").mkdirs();
        new MyMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    /** Starts a server: posts ServerStartingEvent with it. */
    public ServerConsole() {
        // Only this event is posted at start. A Forge server also posts ServerAboutToStartEvent
        // before it and ServerStartedEvent after it.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public static void main(String[] args) throws IOException {
        loadMod();
        ServerConsole console = new ServerConsole();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "join" -> console.join(words[1]);
                    case "leave" -> console.leave(console.player(words[1]));
                    case "tick" -> console.tick(Integer.parseInt(words[1]));
                    case "give" -> console.give(console.player(words[1]), words[2], Integer.parseInt(words[3]));
                    default -> throw new IllegalArgumentException();
                }
            } catch (IndexOutOfBoundsException | IllegalArgumentException | NoSuchElementException e) {
                System.out.println("Commands: join NAME, leave NAME, tick N, give NAME ITEM COUNT, stop");
            }
            console.show();
        }
        console.stop();
    }

    public ServerPlayer player(String name) {
        return server.m_6846_().m_11314_().stream()
            .filter(player -> player.m_7755_().getString().equals(name)).findFirst().orElseThrow();
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(name);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    /** As the game's /give: what the inventory can't hold is dropped beside the player. */
    public void give(ServerPlayer player, String item, int count) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), count);
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_5552_(stack, 0.0f);
        }
    }

    public void stop() {
        // A Forge server posts ServerStoppingEvent before this one, so a listener on stopping
        // never runs here.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    private void show() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            System.out.println(player.m_7755_().getString() + " | bar: "
                + player.bossBars.stream().filter(bar -> bar.visible).toList()
                + " | inventory: " + player.m_150109_());
        }
    }
}
