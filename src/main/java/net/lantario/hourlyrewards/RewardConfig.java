/*
 * Keeps the item ids that rewards are drawn from in one static field. register() fills that field
 * and getRewardPool() hands it out as is. register() resets the field to the four defaults, then
 * does one of two things: it creates the file from a fresh Settings, or it parses the existing
 * file with Gson into Settings and takes that list. Each call rereads the file, so a later
 * register() replaces the pool.
 */
package net.lantario.hourlyrewards;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The reward pool, read from config/hourlyrewards.json in the server's directory. A missing file is
 * written with the default pool so the owner can edit it; a read error keeps the default.
 */
public class RewardConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File("config", "hourlyrewards.json");
    private static final List<String> DEFAULT_POOL = List.of(
            "minecraft:diamond", "minecraft:emerald", "minecraft:gold_ingot", "minecraft:iron_ingot");

    private static List<String> rewardPool = DEFAULT_POOL;

    public static void register() {
        // Resetting before the read means that a parse failure after an earlier good read falls
        // back to the defaults, not to the old pool.
        rewardPool = DEFAULT_POOL;
        if (!CONFIG_FILE.exists()) {
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(new Settings(), writer);
            } catch (IOException e) {
                MyMod.LOGGER.error("Failed to write reward config", e);
            }
            return;
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            // Gson gives null for an empty file, which keeps the defaults. A JSON object without
            // rewardPool keeps them too, since the Settings field starts at DEFAULT_POOL.
            Settings settings = GSON.fromJson(reader, Settings.class);
            if (settings != null) {
                rewardPool = settings.rewardPool;
            }
        } catch (IOException | JsonParseException e) {
            MyMod.LOGGER.error("Failed to load reward config", e);
        }
    }

    public static List<String> getRewardPool() {
        return rewardPool;
    }

    private static class Settings {
        public List<String> rewardPool = DEFAULT_POOL;
    }
}
