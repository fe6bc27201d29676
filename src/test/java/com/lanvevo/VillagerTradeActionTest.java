/*
 * Checks /autofishbox trade against villagers in the default world. Only an awake adult fisherman
 * counts, and only an offer the player can pay is selected. A session whose offer cannot be paid
 * from the main inventory slots must end instead of looping. Results are read from the chat log
 * and from the ServerboundSelectTradePacket entries the connection recorded.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class VillagerTradeActionTest extends HostTestBase {
    /**
     * Places a villager at the given x, at y 64 and z 0.5, with one cod offer built by Main.offer,
     * and adds it to the level.
     */
    private Villager villager(double x, ResourceKey<VillagerProfession> profession) {
        Villager villager = new Villager(level, new Vec3(x, 64, 0.5), profession);
        villager.getOffers().add(Main.offer(Items.COD, 1, 0, 9, 0));
        level.addFreshEntity(villager);
        return villager;
    }

    @Test
    void tradesOnlyEligibleOffersOfAwakeAdultFishermen() {
        // The first villager within 6 blocks of the player is the one from the default world; it
        // gains a cod-and-string offer and a name tag offer besides its own.
        List<MerchantOffer> offers = level.getEntities(EntityTypeTest.forClass(Villager.class),
                player.getBoundingBox().inflate(6), v -> true).get(0).getOffers();
        offers.add(new MerchantOffer(new ItemCost(Items.COD, 1), Optional.of(new ItemCost(Items.STRING, 1)),
                new ItemStack(Items.EMERALD), 0, 9, 0));
        offers.add(Main.offer(Items.NAME_TAG, 1, 0, 9, 0));
        // A baby fisherman, a sleeping fisherman and a farmer are placed nearby; none of them may
        // count, so the chat reports 1 villager.
        villager(2.5, VillagerProfession.FISHERMAN).baby = true;
        villager(-1.5, VillagerProfession.FISHERMAN).sleeping = true;
        villager(3.5, VillagerProfession.FARMER);
        inventory.setItem(2, new ItemStack(Items.SALMON, 64));
        inventory.setItem(3, new ItemStack(Items.PUFFERFISH, 64));
        inventory.setItem(4, new ItemStack(Items.EMERALD, 10));

        input("/autofishbox trade");
        ticks(100);
        assertEquals(List.of("Trading with 1 fisherman villager(s)", "Trading done: 1 trades, 2 emeralds"), MC.gui.chatLog);
        // Exactly one select packet goes out, for offer index 0; the string and name tag offers
        // are never picked.
        assertEquals(List.of(new ServerboundSelectTradePacket(0)), player.connection.sentPackets.stream()
                .filter(p -> p instanceof ServerboundSelectTradePacket).toList());
    }

    @Test
    void anOfferThatCannotBePaidFromTheMainSlotsEndsTheSessionInsteadOfReopeningForever() {
        // The stack from slot 1 moves to the off hand and slot 1 is emptied, so the offer's cost
        // sits only outside the main slots.
        inventory.setItem(Inventory.SLOT_OFFHAND, inventory.getItem(1));
        inventory.setItem(1, ItemStack.EMPTY);

        input("/autofishbox trade");
        // 200 ticks give a looping session room to reopen many times; instead it must end with no
        // trades and leave the off-hand stack at 20 items.
        ticks(200);
        assertEquals("Trading done: 0 trades, 0 emeralds", lastChat());
        assertEquals(20, inventory.getItem(Inventory.SLOT_OFFHAND).getCount());
    }
}
