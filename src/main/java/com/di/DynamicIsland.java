/*
 * Common entry point for the mod: it defines the shared mod id and logger, and logs one line when
 * the loader initializes it.
 */
package com.di;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicIsland implements ModInitializer {
    public static final String MOD_ID = "dynamic-island";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Dynamic Island UI is ready.");
    }
}
