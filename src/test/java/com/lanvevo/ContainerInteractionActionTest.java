/*
 * Checks depositExcessItems against a double chest. It verifies which inventory slots are emptied
 * and that the chest is opened only once, as a single menu.
 */
package com.lanvevo;

import static java.util.stream.Collectors.counting;
import static java.util.stream.Collectors.groupingBy;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvevo.client.action.ContainerInteractionAction;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.junit.jupiter.api.Test;

class ContainerInteractionActionTest extends HostTestBase {
    /**
     * Places a chest facing north at (x, 64, -1). A LEFT chest at x = 1 and a RIGHT chest at x = 2
     * join into one double chest.
     */
    private void chest(int x, ChestType type) {
        level.setBlock(new BlockPos(x, 64, -1),
                Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, type).setValue(ChestBlock.FACING, Direction.NORTH));
    }

    @Test
    void movesOnlyKeptRecognizedNonRodLootAndOpensADoubleChestOnce() {
        configure(c -> {
            c.setAutoDepositEnabled(true);
            c.setLootFilterEnabled(true);
            c.setLootBlocked("minecraft:name_tag", true);
            c.addCustomItem("minecraft:cobblestone");
            c.setLootBlocked("minecraft:cobblestone", false);
        });
        // Removes the barrel at (-2, 64, -1), leaving the double chest as the only deposit target.
        level.setBlock(new BlockPos(-2, 64, -1), Blocks.AIR.defaultBlockState());
        chest(1, ChestType.LEFT);
        chest(2, ChestType.RIGHT);
        // Fills slots 10 to 33 with 24 full stacks of dirt, which is not loot, so these stacks
        // must stay put.
        for (int slot = 10; slot < 34; slot++) {
            inventory.setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        inventory.setItem(2, new ItemStack(Items.SALMON));
        inventory.setItem(3, new ItemStack(Items.NAME_TAG));
        inventory.setItem(34, new ItemStack(Items.COBBLESTONE, 64));

        ContainerInteractionAction.depositExcessItems(player);
        Set<AbstractContainerMenu> opened = new LinkedHashSet<>();
        for (int i = 0; i < 40; i++) {
            opened.add(player.containerMenu);
            ticks(1);
        }
        opened.remove(player.inventoryMenu);
        // A double-chest menu has 54 chest slots plus 36 player slots, giving 90. A single such
        // menu seen over 40 ticks means the chest was opened once.
        assertEquals(List.of(90), opened.stream().map(menu -> menu.slots.size()).toList());
        // Counts are of slots, not items. The salmon and the unblocked custom cobblestone leave.
        // The blocked name tag, both fishing rods and the 24 dirt stacks remain.
        assertEquals(Map.of("minecraft:fishing_rod", 2L, "minecraft:name_tag", 1L, "minecraft:dirt", 24L),
                IntStream.range(0, 36).mapToObj(inventory::getItem).filter(s -> !s.isEmpty())
                        .collect(groupingBy(s -> s.typeHolder().getRegisteredName(), counting())));
    }
}
