package com.lanvevo.config;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Saved as JSON by ConfigManager. Fields missing from the file keep the defaults set here.
 */
public final class AutofishConfig {
    private boolean autoFishingEnabled = true;
    /**
     * The three tick values are only set in the file; the screen and commands just show them.
     */
    private int pullUpTick = 2;
    private int releaseTick = 10;
    private int maxNoCatchTicks = 900;
    private boolean stopBeforeRodBreak = true;
    private boolean lootFilterEnabled = false;
    private boolean autoDepositEnabled = false;
    private String depositCommand = "";
    /**
     * Item ids, kept in insertion order. Every custom id is also added to blockedLoot, but it can
     * be unblocked later while staying custom.
     */
    private Set<String> blockedLoot = new LinkedHashSet<>();
    private Set<String> customLoot = new LinkedHashSet<>();

    public boolean isAutoFishingEnabled() {
        return autoFishingEnabled;
    }

    public void setAutoFishingEnabled(boolean autoFishingEnabled) {
        this.autoFishingEnabled = autoFishingEnabled;
    }

    public int getPullUpTick() {
        return pullUpTick;
    }

    public int getReleaseTick() {
        return releaseTick;
    }

    public int getMaxNoCatchTicks() {
        return maxNoCatchTicks;
    }

    public boolean isStopBeforeRodBreak() {
        return stopBeforeRodBreak;
    }

    public void setStopBeforeRodBreak(boolean stopBeforeRodBreak) {
        this.stopBeforeRodBreak = stopBeforeRodBreak;
    }

    public boolean isLootFilterEnabled() {
        return lootFilterEnabled;
    }

    public void setLootFilterEnabled(boolean lootFilterEnabled) {
        this.lootFilterEnabled = lootFilterEnabled;
    }

    public boolean isAutoDepositEnabled() {
        return autoDepositEnabled;
    }

    public void setAutoDepositEnabled(boolean autoDepositEnabled) {
        this.autoDepositEnabled = autoDepositEnabled;
    }

    public String getDepositCommand() {
        return depositCommand;
    }

    public void setDepositCommand(String depositCommand) {
        this.depositCommand = depositCommand;
    }

    public Set<String> getBlockedLoot() {
        return blockedLoot;
    }

    public Set<String> getCustomLoot() {
        return customLoot;
    }

    public boolean isLootBlocked(FishingLootItem item) {
        return blockedLoot.contains(item.itemId());
    }

    public void setLootBlocked(FishingLootItem item, boolean blocked) {
        setLootBlocked(item.itemId(), blocked);
    }

    public void setLootBlocked(String itemId, boolean blocked) {
        if (blocked) {
            blockedLoot.add(itemId);
        } else {
            blockedLoot.remove(itemId);
        }
    }

    public void addCustomItem(String itemId) {
        customLoot.add(itemId);
        blockedLoot.add(itemId);
    }

    public void removeCustomItem(String itemId) {
        customLoot.remove(itemId);
        blockedLoot.remove(itemId);
    }

    /**
     * The sets are copied too, so changes to the copy never reach this instance.
     */
    public AutofishConfig copy() {
        AutofishConfig copy = new AutofishConfig();
        copy.autoFishingEnabled = autoFishingEnabled;
        copy.pullUpTick = pullUpTick;
        copy.releaseTick = releaseTick;
        copy.maxNoCatchTicks = maxNoCatchTicks;
        copy.stopBeforeRodBreak = stopBeforeRodBreak;
        copy.lootFilterEnabled = lootFilterEnabled;
        copy.autoDepositEnabled = autoDepositEnabled;
        copy.depositCommand = depositCommand;
        copy.blockedLoot = new LinkedHashSet<>(blockedLoot);
        copy.customLoot = new LinkedHashSet<>(customLoot);
        return copy;
    }

    /**
     * Gson writes an explicit null from the file over the default, so those fields are put back
     * to their defaults here.
     */
    void fillMissingValues() {
        if (depositCommand == null) {
            depositCommand = "";
        }
        if (blockedLoot == null) {
            blockedLoot = new LinkedHashSet<>();
        }
        if (customLoot == null) {
            customLoot = new LinkedHashSet<>();
        }
    }
}
