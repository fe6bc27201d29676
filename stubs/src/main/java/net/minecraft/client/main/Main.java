// Stand-in for the game's start: loads the mods (fabric.mod.json), joins a small default world and runs it
// at 20 ticks a second. Lines from standard input: chat and /commands, `key NAME`, `wait N`, `click N`,
// `type TEXT`, `modmenu MODID`, `use` (right-click with the held item), `inventory`; the game stops at the
// end of input.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().loadMods();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.joinWorld(createDefaultWorld());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.startsWith("wait ")) {
                for (int i = Integer.parseInt(line.substring(5).strip()); i > 0; i--) {
                    minecraft.tick();
                    Thread.sleep(50);
                }
            } else if (!line.isEmpty()) {
                System.out.println("> " + line);
                handle(minecraft, line);
                minecraft.tick();
                Thread.sleep(50);
            }
        }
        minecraft.disconnect();
    }

    /** One console line other than `wait`. */
    public static void handle(Minecraft minecraft, String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "key" -> Optional.ofNullable(KeyMapping.ALL.get(rest)).ifPresentOrElse(KeyMapping::press,
                () -> System.out.println("no key mapping " + rest + "; known: " + KeyMapping.ALL.keySet()));
            case "click" -> {
                AbstractWidget widget = screen.children().get(Integer.parseInt(rest) - 1);
                screen.setFocused(widget);
                widget.mouseClicked(new MouseButtonEvent(widget.getX(), widget.getY(), 0), false);
                if (minecraft.gui.screen() == screen) {
                    System.out.println(Gui.describe(Integer.parseInt(rest), widget));
                }
            }
            case "use" -> minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
            case "inventory" -> {
                Inventory inventory = minecraft.player.getInventory();
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    if (!inventory.getItem(slot).isEmpty()) {
                        System.out.println("  slot " + slot + ": " + inventory.getItem(slot));
                    }
                }
            }
            case "type" -> rest.codePoints().forEach(c -> screen.getFocused().charTyped(new CharacterEvent(c, 0)));
            case "modmenu" -> minecraft.gui.setScreen(FabricLoader.getInstance().getEntrypoint(rest, "modmenu", ModMenuApi.class)
                .getModConfigScreenFactory().create(screen));
            default -> minecraft.handleChatInput(line);
        }
    }

    /**
     * A stone shore at y 63 with water from z 2 on, the player at 0.5 64 0.5 facing south (the water two
     * blocks ahead) with a rod in hand, a spare rod, cod for trading and 21 stacks of blocks; a chest and a
     * barrel in reach, and a fisherman villager 4 blocks behind with a few emerald offers.
     */
    public static LocalPlayer createDefaultWorld() {
        Level level = new Level();
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 10; z++) {
                level.setBlock(new BlockPos(x, 62, z), (z >= 2 ? Blocks.WATER : Blocks.STONE).defaultBlockState());
                level.setBlock(new BlockPos(x, 63, z), (z >= 2 ? Blocks.WATER : Blocks.STONE).defaultBlockState());
            }
        }
        level.setBlock(new BlockPos(1, 64, -1), Blocks.CHEST.defaultBlockState());
        level.setBlock(new BlockPos(-2, 64, -1), Blocks.BARREL.defaultBlockState());

        LocalPlayer player = new LocalPlayer(level, new Vec3(0.5, 64, 0.5), new ClientPacketListener());
        level.addFreshEntity(player);
        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.FISHING_ROD));
        inventory.setItem(1, new ItemStack(Items.COD, 20));
        inventory.setItem(9, new ItemStack(Items.FISHING_ROD));
        for (int slot = 10; slot <= 30; slot++) {
            inventory.setItem(slot, new ItemStack(slot % 2 == 0 ? Items.DIRT : Items.COBBLESTONE, 64));
        }

        Villager fisherman = new Villager(level, new Vec3(0.5, 64, -3.5), VillagerProfession.FISHERMAN);
        fisherman.getOffers().add(offer(Items.COD, 6, 0, 2, 0));
        fisherman.getOffers().add(offer(Items.SALMON, 6, 0, 16, 2));
        fisherman.getOffers().add(offer(Items.PUFFERFISH, 4, 12, 12, 0));
        fisherman.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 3), Optional.empty(),
            new ItemStack(Items.FISHING_ROD), 0, 4, 0));
        level.addFreshEntity(fisherman);
        return player;
    }

    /** An offer of one emerald for the given cost, its uses, stock and price rise. */
    public static MerchantOffer offer(Item cost, int count, int uses, int maxUses, int priceRise) {
        return new MerchantOffer(new ItemCost(cost, count), Optional.empty(), new ItemStack(Items.EMERALD), uses, maxUses, priceRise);
    }
}
