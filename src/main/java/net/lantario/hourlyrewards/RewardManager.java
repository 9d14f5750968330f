/*
 * Counts each player's ticks toward an hourly reward and, when the count reaches an hour, gives
 * one item picked at random from RewardConfig's pool. It also shows the countdown on the player's
 * boss bar through BossBarHelper. Player ticks advance the counters, while server ticks run three
 * periodic jobs: refreshing bars each second, pruning bars each minute and saving each five
 * minutes. Per-player data sits in a UUID-keyed map that nothing removes from, so progress
 * survives logouts, and it is stored as JSON in a config folder under m_6237_(). Call load before
 * registering for events, since putAll replaces entries that ticks may already have created.
 */
package net.lantario.hourlyrewards;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class RewardManager {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
    
    private static final int TICKS_PER_SECOND = 20;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * 20 * 60 * 5 = 6000 ticks; the hour below is 6000 * 12 = 72000 ticks.
     */
    private static final int TICKS_PER_5_MINUTES = TICKS_PER_SECOND * SECONDS_PER_MINUTE * 5;
    private static final int TICKS_PER_HOUR = TICKS_PER_5_MINUTES * 12;

    private final MinecraftServer server;
    private final File dataFile;
    private final Map<UUID, PlayerRewardData> playerData = new ConcurrentHashMap<>();
    /**
     * Shared clock for the periodic jobs in onServerTick; it is not persisted, so it starts at
     * zero for each new manager.
     */
    private int serverTickCounter = 0;

    public RewardManager(MinecraftServer server) {
        this.server = server;
        Path configDir = server.m_6237_().toPath().resolve("config");
        this.dataFile = configDir.resolve("hourlyrewards_data.json").toFile();
    }

    public void load() {
        // With no file the map stays empty and every player starts a fresh hour. Gson returns null
        // for an empty file, hence the null check; only IOException is caught here.
        if (dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                Map<UUID, PlayerRewardData> loaded = GSON.fromJson(reader, 
                    new TypeToken<Map<UUID, PlayerRewardData>>(){}.getType());
                if (loaded != null) {
                    playerData.putAll(loaded);
                }
            } catch (IOException e) {
                MyMod.LOGGER.error("Failed to load reward data", e);
            }
        }
    }

    public void save() {
        // FileWriter replaces the whole file with the current map on each call.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(playerData, writer);
            MyMod.LOGGER.debug("Saved reward data for {} players", playerData.size());
        } catch (IOException e) {
            MyMod.LOGGER.error("Failed to save reward data", e);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each player tick adds one; counters advance on the
        // player's own ticks, not on the server clock.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            PlayerRewardData data = playerData.computeIfAbsent(player.m_20148_(), 
                uuid -> new PlayerRewardData());
                
            data.tickCounter++;
            
            // At 72000 ticks the reward is given, the counter restarts at zero and the file is
            // written at once rather than at the next five-minute save. The counter resets even
            // when giveReward returns early without giving an item.
            if (data.tickCounter >= TICKS_PER_HOUR) {
                giveReward(player, data);
                data.tickCounter = 0;
                save();
            }
        }
    }

    /**
     * Picks only when no id is queued, so a pending reward is never replaced; with an empty pool
     * the id stays empty.
     */
    private void prepareRewards(ServerPlayer player, PlayerRewardData data) {
        if (data.nextRewardId.isEmpty()) {
            List<String> rewardPool = RewardConfig.getRewardPool();
            
            if (!rewardPool.isEmpty()) {
                // Pick one random reward from the pool
                data.nextRewardId = rewardPool.get(player.m_217043_().m_188503_(rewardPool.size()));
                
                MyMod.LOGGER.debug("Prepared rewards for {} - Real: {}", 
                    player.m_7755_().getString(), data.nextRewardId);
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // A tick that is a multiple of 6000, such as 6000 itself, is also a multiple of 20 and
            // 1200, so all three jobs below run on it.
            serverTickCounter++;
            
            // Update boss bars every second
            if (serverTickCounter % TICKS_PER_SECOND == 0) {
                long updateStart = System.nanoTime();
                int updatedBars = 0;
                
                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                    PlayerRewardData data = playerData.get(player.m_20148_());
                    if (data != null) {
                        // Only update if the second value has changed
                        int currentSeconds = (TICKS_PER_HOUR - data.tickCounter) / TICKS_PER_SECOND;
                        // Example: at tickCounter 100, currentSeconds is (72000 - 100) / 20 = 3595
                        // and progress is 1 - 100/72000, about 0.9986. The starting value of -1
                        // for lastDisplayedSeconds never matches a count taken from a counter
                        // under an hour, so the first check always passes.
                        if (currentSeconds != data.lastDisplayedSeconds) {
                            float progress = 1.0f - (float)data.tickCounter / TICKS_PER_HOUR;
                            String timeText = formatTimeRemaining(TICKS_PER_HOUR - data.tickCounter);
                            
                            // The returned stack is not used; the call is made so that an empty
                            // nextRewardId gets filled from the pool.
                            getNextRewardItem(player, data);
                            
                            Component fullText = Component.m_237119_()
                                .m_7220_(Component.m_237113_(timeText));
                            BossBarHelper.updateBossBar(player, progress, fullText);
                            
                            // Update the last displayed second
                            data.lastDisplayedSeconds = currentSeconds;
                            updatedBars++;
                        }
                    }
                }
                
                if (MyMod.LOGGER.isDebugEnabled()) {
                    long updateTime = (System.nanoTime() - updateStart) / 1000; // Convert to microseconds
                    MyMod.LOGGER.debug("Updated {} boss bars in {}\u03bcs", updatedBars, updateTime);
                }
            }
            
            // Validate boss bars every minute
            if (serverTickCounter % (TICKS_PER_SECOND * SECONDS_PER_MINUTE) == 0) {
                long validateStart = System.nanoTime();
                validateBossBars();
                if (MyMod.LOGGER.isDebugEnabled()) {
                    long validateTime = (System.nanoTime() - validateStart) / 1000; // Convert to microseconds
                    MyMod.LOGGER.debug("Validated boss bars in {}\u03bcs", validateTime);
                }
            }
            
            // Save data every 5 minutes
            if (serverTickCounter % TICKS_PER_5_MINUTES == 0) {
                long saveStart = System.nanoTime();
                save();
                if (MyMod.LOGGER.isDebugEnabled()) {
                    long saveTime = (System.nanoTime() - saveStart) / 1000; // Convert to microseconds
                    MyMod.LOGGER.debug("Saved data in {}\u03bcs", saveTime);
                }
            }
            
            // Reset counter if it gets too high
            if (serverTickCounter >= Integer.MAX_VALUE - TICKS_PER_5_MINUTES) {
                // The threshold is 2147483647 - 6000 = 2147477647; zeroing there keeps the
                // increment above from overflowing to a negative value.
                MyMod.LOGGER.info("Resetting server tick counter");
                serverTickCounter = 0;
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerRewardData data = playerData.computeIfAbsent(player.m_20148_(), 
                uuid -> new PlayerRewardData());
            // Shows the bar at once instead of waiting for the next one-second refresh.
            updatePlayerBossBar(player, data);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the bar is removed; the counter stays in the map, so the countdown resumes at
            // the next login.
            BossBarHelper.removeBossBar(player);
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        save();
    }

    private void updatePlayerBossBar(ServerPlayer player, PlayerRewardData data) {
        // Same text and progress as the per-second refresh, but with no lastDisplayedSeconds
        // check.
        float progress = 1.0f - (float)data.tickCounter / TICKS_PER_HOUR;
        String timeText = formatTimeRemaining(TICKS_PER_HOUR - data.tickCounter);
        
        getNextRewardItem(player, data);
        
        Component fullText = Component.m_237119_()
            .m_7220_(Component.m_237113_(timeText));
        
        BossBarHelper.updateBossBar(
            player,
            progress,
            fullText
        );
    }

    /**
     * Gives one item and queues the next. Returns without giving anything if the id is empty, not
     * a registered item, or yields an empty stack; such an id is cleared so a new one is picked.
     */
    private void giveReward(ServerPlayer player, PlayerRewardData data) {
        if (data.nextRewardId.isEmpty()) {
            MyMod.LOGGER.warn("No reward prepared for {}", player.m_7755_().getString());
            return;
        }

        // Create item from registry
        ResourceLocation itemId = new ResourceLocation(data.nextRewardId);
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        
        if (item == null) {
            MyMod.LOGGER.error("Invalid reward item: {}", data.nextRewardId);
            data.nextRewardId = "";
            return;
        }
        
        ItemStack stack = new ItemStack(item, 1);
        
        if (stack.m_41619_()) {
            MyMod.LOGGER.error("Failed to create item stack for {}", data.nextRewardId);
            data.nextRewardId = "";
            return;
        }

        // When m_36054_ returns false, the stack is handed to m_5552_ and the first message is
        // sent; otherwise the second one is. Both append the item name in GOLD, and the first ends
        // with a period set to RESET so the period does not take the gold style.
        boolean addedToInventory = player.m_150109_().m_36054_(stack);
        
        if (!addedToInventory) {
            player.m_5552_(stack, 1.0f);
            player.m_213846_(Component.m_237113_("Envanteriniz dolu! \u00d6d\u00fcl\u00fcn\u00fcz yan\u0131n\u0131za b\u0131rak\u0131ld\u0131: ")
                .m_7220_(item.m_41466_().m_6881_().m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(".").m_130940_(ChatFormatting.RESET)));
        } else {
            player.m_213846_(Component.m_237113_("\u00d6d\u00fcl kazand\u0131n\u0131z: ")
                .m_7220_(item.m_41466_().m_6881_().m_130940_(ChatFormatting.GOLD)));
        }
        
        // Reset reward ID and prepare new rewards
        data.nextRewardId = "";
        // The id is cleared first because prepareRewards picks only when it is empty; this queues
        // the next reward right away.
        prepareRewards(player, data);
    }

    /**
     * Called from both boss bar paths, so a cleared id is refilled at the player's next bar
     * refresh; unlike prepareRewards, it logs the pick at info level.
     */
    private ItemStack getNextRewardItem(ServerPlayer player, PlayerRewardData data) {
        // If no reward is prepared, generate new ones
        if (data.nextRewardId.isEmpty()) {
            List<String> rewardPool = RewardConfig.getRewardPool();
            
            if (!rewardPool.isEmpty()) {
                data.nextRewardId = rewardPool.get(player.m_217043_().m_188503_(rewardPool.size()));
                MyMod.LOGGER.info("Generated new rewards for {} - {}", 
                    player.m_7755_().getString(), data.nextRewardId);
            }
        }
        
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(data.nextRewardId));
        if (item == null) {
            MyMod.LOGGER.error("Invalid reward item ID: {}", data.nextRewardId);
            return ItemStack.f_41583_;
        }
        
        return new ItemStack(item);
    }

    private void validateBossBars() {
        try {
            // With nobody online this returns before cleanup, so leftover bars stay until a minute
            // tick with at least one player online.
            if (server.m_6846_().m_11309_() == 0) {
                return; // No players online, nothing to validate
            }
            
            // Any bar whose key is not among these UUIDs gets removed.
            Set<UUID> onlinePlayers = server.m_6846_().m_11314_()
                .stream()
                .map(Entity::m_20148_)
                .collect(Collectors.toSet());
            
            BossBarHelper.cleanupUnusedBossBars(onlinePlayers);
            
            MyMod.LOGGER.debug("Validated boss bars for {} online players", onlinePlayers.size());
        } catch (Exception e) {
            // Catching every exception here keeps a failure from propagating out of the server
            // tick handler.
            MyMod.LOGGER.error("Boss bar validation failed", e);
        }
    }

    private String formatTimeRemaining(int ticksRemaining) {
        // Integer division drops partial seconds: 71900 ticks gives 3595 s, shown as 59:55; 72000
        // gives 60:00; 19 ticks gives 00:00.
        int totalSeconds = ticksRemaining / TICKS_PER_SECOND;
        int minutes = totalSeconds / SECONDS_PER_MINUTE;
        int seconds = totalSeconds % SECONDS_PER_MINUTE;
        
        return String.format("S\u0131radaki \u00f6d\u00fcle kalan s\u00fcre: %02d:%02d", minutes, seconds);
    }

    /**
     * Per-player state. Fields missing from the loaded JSON keep these initial values, because
     * Gson builds the object through its no-argument constructor.
     */
    private static class PlayerRewardData {
        /**
         * Between handler calls this is normally 0 to 71999, since reaching 72000 resets it in the
         * same call.
         */
        @Expose
        public int tickCounter = 0;
        
        /**
         * Registry id of the queued reward; empty means no reward is queued.
         */
        @Expose
        public String nextRewardId = "";
        
        // Not saved; used to skip boss bar updates while the shown second is unchanged
        public int lastDisplayedSeconds = -1;
    }
}
