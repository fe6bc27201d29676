/*
 * Common Fabric entry point that creates the mod-wide logger named after the mod id and logs one
 * line when initialization runs.
 */
package com.lanvevo;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common initializer for AutoFishBox.
 */
public class Autofish implements ModInitializer {
    public static final String MOD_ID = "autofishbox";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("AutoFishBox initialized");
    }
}
