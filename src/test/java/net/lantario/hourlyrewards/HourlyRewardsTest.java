/*
 * Runs the mod through ServerConsole and checks what the recording players end up with: chat
 * lines, inventory stacks, stacks dropped beside them and boss bars. Time moves only through
 * tick(), so every reward and countdown is reached by counting ticks. The config file is shared by
 * all tests, so usePool() rewrites it and reloads it within a test, and stopServer() restores the
 * defaults afterwards.
 */
package net.lantario.hourlyrewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.console.ServerConsole;

/**
 * The mod as the console host joins it: built once, each test on a fresh server with no saved data.
 */
class HourlyRewardsTest {
    /**
     * Ticks in one hour at the game's 20 ticks a second: 20 × 3600 = 72000.
     */
    private static final int HOUR = 72000;
    private static final File CONFIG_FILE = new File("config", "hourlyrewards.json");
    private static final File DATA_FILE = new File("config", "hourlyrewards_data.json");
    private static final List<String> DEFAULT_NAMES = List.of("Diamond", "Emerald", "Gold Ingot", "Iron Ingot");

    private ServerConsole console;

    @BeforeAll
    static void loadMod() {
        // Deleting first makes the mod's setup find no config and write the default pool.
        CONFIG_FILE.delete();
        ServerConsole.loadMod();
    }

    @BeforeEach
    void startServer() {
        // Saved progress is removed before each server start, so no test sees the timers of
        // another.
        DATA_FILE.delete();
        console = new ServerConsole();
    }

    @AfterEach
    void stopServer() {
        // The list is copied because leave() removes each player from it while the loop runs.
        new ArrayList<>(console.server.m_6846_().m_11314_()).forEach(console::leave);
        console.stop();
        // Deleting and rereading writes the default file again and resets the pool for the next
        // test.
        usePool(null);
    }

    /** Writes the pool to the config file and reads it again; null deletes the file. */
    private static void usePool(String json) {
        try {
            if (json == null) {
                Files.deleteIfExists(CONFIG_FILE.toPath());
            } else {
                Files.writeString(CONFIG_FILE.toPath(), json);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Reloads at once, so a test can change the pool between ticks.
        RewardConfig.register();
    }

    private static void assertBar(ServerPlayer player, String time, float progress) {
        assertEquals(1, player.bossBars.size());
        ServerBossEvent bar = player.bossBars.get(0);
        assertEquals("S\u0131radaki \u00f6d\u00fcle kalan s\u00fcre: " + time, bar.name.getString());
        assertEquals(progress, bar.progress, 0.0001f);
    }

    @Test
    void anHourOfPlayGivesOneItemOfThePoolAndSavesAtOnce() throws IOException {
        // A tick before anyone joins shows that the reward comes a full hour after the join, not
        // after the server start.
        console.tick(1);
        ServerPlayer alex = console.join("Alex");
        console.tick(HOUR - 1);
        assertTrue(alex.chat.isEmpty());
        assertTrue(alex.m_150109_().items.isEmpty());

        console.tick(1);
        assertEquals(1, alex.chat.size());
        // Strips the fixed chat prefix, leaving the item's display name.
        String name = alex.chat.get(0).substring("\u00d6d\u00fcl kazand\u0131n\u0131z: ".length());
        assertTrue(DEFAULT_NAMES.contains(name), name);
        assertEquals("[1 " + name + "]", alex.m_150109_().toString());
        assertTrue(alex.drops.isEmpty());
        // The data file is written in the same tick as the reward, with the counter back at 0.
        assertTrue(Files.readString(DATA_FILE.toPath()).contains("\"tickCounter\": 0"));
    }

    @Test
    void aFullInventoryDropsTheRewardBesideThePlayer() {
        ServerPlayer alex = console.join("Alex");
        // 36 × 64 = 2304 stones fill all 36 slots with full stacks, so the reward cannot fit.
        console.give(alex, "minecraft:stone", 36 * 64);
        console.tick(HOUR);
        assertEquals(1, alex.drops.size());
        assertEquals(1, alex.drops.get(0).stack.count);
        assertEquals(1, alex.chat.size());
        assertTrue(alex.chat.get(0).startsWith("Envanteriniz dolu! "));
        assertTrue(alex.chat.get(0).endsWith(alex.drops.get(0).stack.item.m_41466_().getString() + "."));
    }

    @Test
    void theBossBarCountsDownTheHour() {
        ServerPlayer alex = console.join("Alex");
        assertBar(alex, "60:00", 1.0f);
        // 18000 ticks is a quarter hour. That leaves 54000 ticks, shown as 45:00 with progress
        // 54000 / 72000 = 0.75.
        console.tick(18000);
        assertBar(alex, "45:00", 0.75f);
    }

    @Test
    void leavingRemovesTheBarAndTheMinutesCheckDropsBarsOfPlayersGone() {
        ServerPlayer alex = console.join("Alex");
        console.tick(18000);
        console.leave(alex);
        assertTrue(alex.bossBars.isEmpty());
        // Rejoining resumes at 45:00, so time played is kept per player across a logout.
        assertBar(console.join("Alex"), "45:00", 0.75f);

        ServerPlayer bob = console.join("Bob");
        ServerPlayer lost = console.player("Alex");
        // Alex leaves the player list without a logout event, so only the periodic check can
        // remove that bar.
        console.server.m_6846_().m_11314_().remove(lost);
        // 1200 ticks is one minute, enough for that check to run.
        console.tick(1200);
        assertTrue(lost.bossBars.isEmpty());
        assertEquals(1, bob.bossBars.size());
    }

    @Test
    void progressSurvivesARestart() {
        // These 30 ticks come before the join and do not count toward Alex's time.
        console.tick(30);
        ServerPlayer alex = console.join("Alex");
        console.tick(18000);
        console.leave(alex);
        console.stop();

        // The new server reads the data file this test left in place.
        console = new ServerConsole();
        assertBar(console.join("Alex"), "45:00", 0.75f);
    }

    @Test
    void thePoolComesFromTheConfigFile() throws IOException {
        usePool("{\"rewardPool\": [\"minecraft:apple\"]}");
        ServerPlayer alex = console.join("Alex");
        console.tick(HOUR);
        assertEquals(List.of("\u00d6d\u00fcl kazand\u0131n\u0131z: Apple"), alex.chat);

        // With no file, register() writes the default pool back and uses its four ids.
        usePool(null);
        assertTrue(Files.readString(CONFIG_FILE.toPath()).contains("\"minecraft:gold_ingot\""));
        assertEquals(4, RewardConfig.getRewardPool().size());
        // Unparsable JSON is logged and the four defaults stay.
        usePool("not json");
        assertEquals(4, RewardConfig.getRewardPool().size());
    }

    @Test
    void anEmptyPoolOrAnUnknownIdGivesNothingAndTheNextHourPicksAgain() {
        usePool("{\"rewardPool\": []}");
        ServerPlayer alex = console.join("Alex");
        console.tick(HOUR);
        // An unknown id resolves to air, which also gives nothing.
        usePool("{\"rewardPool\": [\"minecraft:not_an_item\"]}");
        ServerPlayer bob = console.join("Bob");
        console.tick(HOUR);
        for (ServerPlayer player : List.of(alex, bob)) {
            assertTrue(player.chat.isEmpty());
            assertTrue(player.m_150109_().items.isEmpty());
            assertTrue(player.drops.isEmpty());
        }
        // Both bars are back to a full hour, so a draw that gives nothing still restarts the
        // timer.
        assertBar(alex, "60:00", 1.0f);
        assertBar(bob, "60:00", 1.0f);

        usePool("{\"rewardPool\": [\"minecraft:apple\"]}");
        console.tick(2 * HOUR);
        assertEquals(List.of("\u00d6d\u00fcl kazand\u0131n\u0131z: Apple"), bob.chat);
    }
}
