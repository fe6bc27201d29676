// Stand-in for Minecraft's MultiPlayerGameMode, with the stand-in server's answers: rods cast and reel in,
// container blocks and villagers open their menus (and then their screens), container clicks are handled.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class MultiPlayerGameMode {
    private static final int CAST_DISTANCE = 3;
    private final Minecraft minecraft;
    private int containerCounter;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** With a rod: reels the hook in if one is out (a catch costs the rod one use), else casts ahead. */
    public void useItem(Player player, InteractionHand hand) {
        ItemStack rod = hand == InteractionHand.MAIN_HAND ? player.getMainHandItem() : player.getOffhandItem();
        if (!rod.is(Items.FISHING_ROD)) {
            return;
        }
        // Unlike Minecraft's client, which only sends a use packet and lets the server cast or
        // reel in, this stub does the server's work itself: the rod's damage rises by whatever
        // retrieve returns, and a rod that reaches its maximum damage is emptied.
        if (player.fishing != null) {
            rod.setDamageValue(rod.getDamageValue() + player.fishing.retrieve());
            if (rod.getDamageValue() >= rod.getMaxDamage()) {
                System.out.println("[world] the rod broke");
                rod.setCount(0);
            }
            return;
        }
        Direction facing = Direction.fromYRot(player.getYRot());
        // The hook is placed at a fixed spot three blocks ahead and one block down, not thrown as
        // a moving projectile the way a real cast is.
        BlockPos at = player.blockPosition().offset(facing.getStepX() * CAST_DISTANCE, -1, facing.getStepZ() * CAST_DISTANCE);
        player.level().addFreshEntity(new FishingHook(player, Vec3.atCenterOf(at)));
        boolean water = player.level().getFluidState(at).is(FluidTags.WATER);
        System.out.println("[world] cast hook " + facing.name().toLowerCase() + " at " + at.getX() + " " + at.getY() + " "
            + at.getZ() + (water ? " (water)" : " (no water)"));
    }

    /** Opens a chest, trapped chest or barrel; both halves of a double chest open one menu. */
    public void useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        Level level = player.level();
        BlockPos pos = hitResult.getBlockPos();
        Container container = level.getContainer(pos);
        if (container == null) {
            return;
        }
        List<Container> parts = new ArrayList<>(List.of(container));
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            Container other = level.getContainer(pos.relative(ChestBlock.getConnectedDirection(state)));
            if (other != null) {
                parts.add(other);
            }
        }
        // The menu and screen open at once here, where Minecraft's client would wait for the
        // server's answer.
        ChestMenu menu = new ChestMenu(nextContainerId(), player.getInventory(), parts);
        player.containerMenu = menu;
        System.out.println("[world] opened " + state.getBlock() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()
            + " (" + parts.size() * 27 + " slots)");
        minecraft.gui.setScreen(new ContainerScreen(menu, Component.translatable("container." + state.getBlock())));
    }

    public void interact(Player player, Entity entity, EntityHitResult hitResult, InteractionHand hand) {
        if (!(entity instanceof Villager villager) || villager.isBaby() || villager.isTrading()) {
            return;
        }
        villager.setTradingPlayer(player);
        MerchantMenu menu = new MerchantMenu(nextContainerId(), player.getInventory(), villager);
        player.containerMenu = menu;
        System.out.println("[world] opened the trades of a " + villager.getVillagerData().profession().value().name());
        minecraft.gui.setScreen(new MerchantScreen(menu, Component.literal(villager.getVillagerData().profession().value().name())));
    }

    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId) {
            menu.clicked(slotId, button, input, player);
        }
    }

    private int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }
}
