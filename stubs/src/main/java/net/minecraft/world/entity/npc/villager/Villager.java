// Stand-in for Minecraft's Villager: profession, offers, and the baby, sleeping and trading flags.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Villager extends Entity {
    private final VillagerData villagerData;
    /**
     * Offers start empty here and nothing generates them, unlike the game, which fills them from
     * the profession's trades on first use.
     */
    private final MerchantOffers offers = new MerchantOffers();
    private Player tradingPlayer;
    public boolean baby;
    public boolean sleeping;

    public Villager(Level level, Vec3 position, ResourceKey<VillagerProfession> profession) {
        super(level, position);
        villagerData = new VillagerData(new Holder.Reference<>(profession, new VillagerProfession(profession.location().path())));
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public boolean isBaby() {
        return baby;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }
}
