/*
 * Tests the yaw rounding used before a cast and where an idle cast turns. The cases are: facing
 * water ahead, refusing to cast through a wall, and keeping a facing that already has water.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvevo.client.action.FishingCastAimAction;
import com.lanvevo.config.ConfigManager;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FishingCastAimActionTest extends HostTestBase {
    @Test
    void roundsToNearestCardinalHalfUpAndWraps() {
        // Each pair is an input yaw and its expected result. Ties at 45 degrees round up, so 135
        // becomes 180, reported as -180. Likewise -135 becomes -90, and 225 becomes 270, reported
        // as -90.
        float[][] cases = {{46, 90}, {134, 90}, {135, -180}, {225, -90}, {-135, -90}};
        for (float[] c : cases) {
            assertEquals(c[1], FishingCastAimAction.nearestCardinalYaw(c[0]), "yaw " + c[0]);
        }
    }

    @Test
    void idleCastTurnsToWaterAheadUnlessWalledAndKeepsFacingInWater() throws Exception {
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json"), "{\"maxNoCatchTicks\":5}");
        ConfigManager.getInstance().load();
        // Stone at (0, 64, 1) walls off the default facing. Even with a 5-tick timeout, nothing is
        // cast within 8 ticks.
        level.setBlock(new BlockPos(0, 64, 1), Blocks.STONE.defaultBlockState());
        ticks(8);
        assertNull(player.fishing);

        // Yaw -100 rounds to -90, and the water placed at (2, 63, 0) lies that way, so the cast
        // follows within one tick facing -90.
        player.setYRot(-100);
        level.setBlock(new BlockPos(2, 63, 0), Blocks.WATER.defaultBlockState());
        ticks(1);
        assertNotNull(player.fishing);
        assertEquals(-90f, player.getYRot());

        player.fishing.discard();
        // Yaw 170 rounds to 180, shown as -180. Water there lets the cast happen without turning
        // to another cardinal.
        player.setYRot(170);
        level.setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
        ticks(5);
        assertNotNull(player.fishing);
        assertEquals(-180f, player.getYRot());
    }
}
