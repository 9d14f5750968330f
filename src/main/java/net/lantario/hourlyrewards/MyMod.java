/*
 * Mod entry point that ties a RewardManager to the running server. One is built, loaded and
 * registered on the game event bus when the server starts. When the server stops it is
 * unregistered, saved and dropped, so each server start gets a fresh instance.
 */
package net.lantario.hourlyrewards;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MyMod.MODID)
public class MyMod {
    public static final String MODID = "hourlyrewards";
    public static final Logger LOGGER = LogUtils.getLogger();
    private RewardManager rewardManager;

    public MyMod() {
        RewardConfig.register();
        
        // Common setup goes on the mod event bus and the server lifecycle events go on the game
        // bus; addListener takes the event type from each method's parameter.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStart);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStop);
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("Hourly Rewards Mod setup");
    }

    private void onServerStart(ServerStartingEvent event) {
        rewardManager = new RewardManager(event.getServer());
        rewardManager.load();
        MinecraftForge.EVENT_BUS.register(rewardManager);
        LOGGER.info("Hourly Rewards Mod server started");
    }

    private void onServerStop(ServerStoppedEvent event) {
        // Null when the server stops without this manager having been created; unregistering first
        // stops further events from reaching it before its final save.
        if (rewardManager != null) {
            MinecraftForge.EVENT_BUS.unregister(rewardManager);
            rewardManager.save();
            rewardManager = null;
        }
        LOGGER.info("Hourly Rewards Mod server stopped");
    }
}
