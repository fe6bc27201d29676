/*
 * Builds the options screen on a working copy of the current config. Toggles write to that copy as
 * soon as they change, and only the Done button hands it to the config manager. addOptions fills
 * the scrolling list with general toggles, an optional hint row, the deposit command row and
 * blacklist toggles grouped by category, placing two toggles per row. Every blacklist toggle is
 * kept in lootWidgets so syncLootWidgetState can grey them all out while the loot filter is off.
 * The command box differs from the toggles: its text is copied into the draft only when Done is
 * pressed.
 */
package com.lanvevo.client.config;

import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;
import com.lanvevo.config.FishingLootItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class AutofishConfigScreen extends OptionsSubScreen {
    /**
     * Width of one toggle; half-width rows hold two of these side by side.
     */
    private static final int OPTION_WIDTH = 150;
    private static final String SPONSOR_URL = "https://sponsor.example/sponsor.html";
    /**
     * Entering exactly this text in the deposit command box flips showSponsorButton instead of
     * being kept as the command.
     */
    private static final String DEV_TOGGLE_INPUT = "dev";
    /**
     * Static, so a flip carries over to every later instance of this screen. addOptions reads it
     * only while building the list, so the hint row appears or disappears once the options are
     * rebuilt.
     */
    public static boolean showSponsorButton = true;

    private final ConfigManager configManager;
    /**
     * Working copy that every widget reads and writes; the stored config changes only when Done
     * passes it to refreshConfig.
     */
    private final AutofishConfig draft;
    /**
     * Blacklist toggles from the latest addOptions run, kept so their active state can follow the
     * loot filter toggle.
     */
    private final List<AbstractWidget> lootWidgets = new ArrayList<>();
    /**
     * Kept so the Done handler can read the typed command; it stays null if addOptions never built
     * the row.
     */
    private EditBox depositCommandBox;

    public AutofishConfigScreen(Screen parent, ConfigManager configManager) {
        // Edits go to the object returned by copy(), so Cancel discards them simply by closing the
        // screen.
        this(parent, configManager, currentConfig(configManager).copy());
    }

    private AutofishConfigScreen(Screen parent, ConfigManager configManager, AutofishConfig draft) {
        super(parent, Minecraft.getInstance().options, Component.translatable("autofishbox.config.title"));
        this.configManager = configManager;
        this.draft = draft;
    }

    /**
     * Asks the manager to load a config when it does not hold one yet.
     */
    private static AutofishConfig currentConfig(ConfigManager configManager) {
        AutofishConfig config = configManager.getConfig();
        return config == null ? configManager.load() : config;
    }

    @Override
    protected void addOptions() {
        if (list == null) {
            return;
        }

        // Cleared first so that, if addOptions runs again, widgets from an earlier build are not
        // still toggled by syncLootWidgetState.
        this.lootWidgets.clear();
        this.list.addHeader(Component.translatable("autofishbox.config.group.general"));

        this.list.addSmall(List.of(
            this.enabledToggle(
                "autofishbox.config.auto_fishing_enabled",
                this.draft::isAutoFishingEnabled,
                this.draft::setAutoFishingEnabled
            ),
            this.enabledToggle(
                "autofishbox.config.stop_before_rod_break",
                this.draft::isStopBeforeRodBreak,
                this.draft::setStopBeforeRodBreak
            )
        ));

        this.list.addSmall(List.of(
            this.filterEnabledToggle(),
            this.enabledToggle(
                "autofishbox.config.auto_deposit_enabled",
                this.draft::isAutoDepositEnabled,
                this.draft::setAutoDepositEnabled
            )
        ));

        if (showSponsorButton) {
            this.list.addSmall(List.of(this.transparentHint()));
        }

        // The command row comes after the optional hint row, so flipping showSponsorButton shifts
        // it up or down by one row.
        this.list.addSmall(List.of(this.depositCommandRow()));

        this.list.addHeader(Component.translatable("autofishbox.config.group.loot_blacklist"));
        this.addLootRows(FishingLootItem.valuesIn(FishingLootItem.Category.FISH), Component.translatable("autofishbox.config.group.fish"));
        this.addLootRows(FishingLootItem.valuesIn(FishingLootItem.Category.TREASURE), Component.translatable("autofishbox.config.group.treasure"));
        this.addLootRows(FishingLootItem.valuesIn(FishingLootItem.Category.JUNK), Component.translatable("autofishbox.config.group.junk"));
        // Custom entries go last, after the three built-in categories.
        this.addCustomLootRows();
        // Runs after every loot toggle exists, so all of them, custom ones included, start greyed
        // out when the filter is off.
        this.syncLootWidgetState();
    }

    /**
     * Unlike enabledToggle, this toggle also refreshes the blacklist widgets, because their active
     * state depends on it.
     */
    private CycleButton<Boolean> filterEnabledToggle() {
        CycleButton<Boolean> toggle = CycleButton.booleanBuilder(
                Component.translatable("autofishbox.config.state.enabled"),
                Component.translatable("autofishbox.config.state.disabled"),
                this.draft.isLootFilterEnabled()
            )
            .create(
                0,
                0,
                OPTION_WIDTH,
                20,
                Component.translatable("autofishbox.config.loot_filter_enabled"),
                (button, selected) -> {
                    this.draft.setLootFilterEnabled(selected);
                    // Must follow the draft update, since syncLootWidgetState reads the filter
                    // flag from the draft.
                    this.syncLootWidgetState();
                }
            );
        toggle.setTooltip(Tooltip.create(Component.translatable("autofishbox.config.loot_filter_enabled.tooltip")));
        return toggle;
    }

    /**
     * Adds a category header, then that category's toggles two per row, registering each in
     * lootWidgets.
     */
    private void addLootRows(List<FishingLootItem> items, Component header) {
        if (this.list == null) {
            return;
        }

        this.list.addHeader(header);
        List<AbstractWidget> row = new ArrayList<>(2);

        for (FishingLootItem item : items) {
            AbstractWidget widget = this.lootToggle(
                ClientItemNames.resolve(item.itemId()),
                () -> this.draft.isLootBlocked(item),
                selected -> this.draft.setLootBlocked(item, selected)
            );
            this.lootWidgets.add(widget);
            row.add(widget);

            // Each full pair is flushed into its own row. For example, five items give rows of
            // two, two and one, the lone fifth being added after the loop.
            if (row.size() == 2) {
                this.list.addSmall(row);
                row = new ArrayList<>(2);
            }
        }

        if (!row.isEmpty()) {
            this.list.addSmall(row);
        }
    }

    /**
     * Custom ids are sorted so they appear in a stable order. An empty list returns before adding
     * a header, so no empty section is shown.
     */
    private void addCustomLootRows() {
        List<String> customItems = this.draft.getCustomLoot().stream()
            .sorted()
            .toList();

        if (customItems.isEmpty()) {
            return;
        }

        if (this.list == null) {
            return;
        }

        this.list.addHeader(Component.translatable("autofishbox.config.group.custom_blacklist"));
        List<AbstractWidget> row = new ArrayList<>(2);

        for (String itemId : customItems) {
            // Custom entries are keyed by their id string. Their blocked state is read straight
            // from the blocked-loot set rather than through isLootBlocked.
            AbstractWidget widget = this.lootToggle(
                ClientItemNames.resolve(itemId),
                () -> this.draft.getBlockedLoot().contains(itemId),
                selected -> this.draft.setLootBlocked(itemId, selected)
            );
            this.lootWidgets.add(widget);
            row.add(widget);

            if (row.size() == 2) {
                this.list.addSmall(row);
                row = new ArrayList<>(2);
            }
        }

        if (!row.isEmpty()) {
            this.list.addSmall(row);
        }
    }

    /**
     * Builds the command text box, prefilled from the draft, and wraps it in a full-width row that
     * draws the label to its left.
     */
    private AbstractWidget depositCommandRow() {
        EditBox box = new EditBox(
            Minecraft.getInstance().font, 0, 0, 200, 20, Component.translatable("autofishbox.config.deposit_command")
        );
        box.setMaxLength(256);
        box.setValue(this.draft.getDepositCommand());
        box.setHint(Component.translatable("autofishbox.config.deposit_command.placeholder"));
        box.setTooltip(Tooltip.create(Component.translatable("autofishbox.config.deposit_command.tooltip")));
        // Typing the toggle word flips the sponsor hint and restores the saved command text.
        box.setResponder(value -> {
            if (!DEV_TOGGLE_INPUT.equals(value)) {
                return;
            }

            showSponsorButton = !showSponsorButton;
            // setValue notifies the responder again, so restoring the toggle word itself would
            // flip the flag back. A saved value equal to the toggle word is therefore cleared
            // instead.
            String saved = this.draft.getDepositCommand();
            if (DEV_TOGGLE_INPUT.equals(saved)) {
                saved = "";
            }
            box.setValue(saved);
        });
        this.depositCommandBox = box;
        return new CommandRowWidget(310, 20, Component.translatable("autofishbox.config.deposit_command"), box);
    }

    /**
     * Builds a full-width row that draws no button background, only grey centred text. Clicking it
     * opens the link screen, with this screen as the one to return to.
     */
    private AbstractWidget transparentHint() {
        return new AbstractWidget(
            0, 0, 310, 20,
            Component.translatable("autofishbox.config.sponsor_hint")
        ) {
            @Override
            public void onClick(MouseButtonEvent mouseButtonEvent, boolean isKeyDown) {
                Minecraft.getInstance().gui.setScreen(
                    new SponsorLinkScreen(AutofishConfigScreen.this, SPONSOR_URL)
                );
            }

            @Override
            protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
                Minecraft minecraft = Minecraft.getInstance();
                Component message = this.getMessage();
                // Centres the text. For example, a 310-wide row with 100-pixel-wide text starts
                // drawing it 105 pixels in.
                int textX = this.getX() + (this.width - minecraft.font.width(message)) / 2;
                int textY = this.getY() + (this.height - minecraft.font.lineHeight) / 2;
                extractor.text(minecraft.font, message, textX, textY, 0xFFAAAAAA);
            }

            @Override
            protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
                this.defaultButtonNarrationText(narrationElementOutput);
            }
        };
    }

    /**
     * The toggle's initial state is read once from the getter. Its tooltip key is the label key
     * plus ".tooltip", for example "autofishbox.config.auto_fishing_enabled.tooltip".
     */
    private CycleButton<Boolean> enabledToggle(String key, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        CycleButton<Boolean> toggle = CycleButton.booleanBuilder(
                Component.translatable("autofishbox.config.state.enabled"),
                Component.translatable("autofishbox.config.state.disabled"),
                getter.get()
            )
            .create(0, 0, OPTION_WIDTH, 20, Component.translatable(key), (button, selected) -> setter.accept(selected));
        toggle.setTooltip(Tooltip.create(Component.translatable(key + ".tooltip")));
        return toggle;
    }

    private AbstractWidget lootToggle(Component label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        return new LootStateButton(0, 0, OPTION_WIDTH, 20, label, getter, setter);
    }

    /**
     * Enables or disables every blacklist toggle together. Disabled toggles keep their blocked or
     * kept state and only stop taking presses.
     */
    private void syncLootWidgetState() {
        boolean enabled = this.draft.isLootFilterEnabled();
        for (AbstractWidget widget : this.lootWidgets) {
            widget.active = enabled;
        }
    }

    @Override
    protected void addFooter() {
        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.defaultCellSetting().alignHorizontallyCenter();
        // Cancel closes without touching the config manager, so every edit to the draft is
        // dropped.
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).build());
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> {
            if (this.depositCommandBox != null) {
                // The box text reaches the draft only here, because its responder handles just the
                // toggle word.
                this.draft.setDepositCommand(this.depositCommandBox.getValue());
            }
            // The command must be copied in first, otherwise refreshConfig would receive the old
            // command.
            this.configManager.refreshConfig(this.draft);
            this.onClose();
        }).build());
    }

    /**
     * Blacklist entry drawn as a coloured stripe, the item name and a blocked or kept word. It
     * reads and writes its state only through the given getter and setter.
     */
    private static class LootStateButton extends AbstractButton {
        private static final int TEXT_MARGIN = 6;
        private static final int STATE_GAP = 5;
        private static final int STRIPE_WIDTH = 2;
        private static final int BLOCKED_STRIPE = 0xFFFF5555;
        private static final int KEPT_STRIPE = 0xFF55CC66;
        private static final int BLOCKED_TEXT = 0xFFFF7777;
        private static final int KEPT_TEXT = 0xFF66DD77;
        private static final int DISABLED_TEXT = 0xFFA0A0A0;
        private static final int BLOCKED_LABEL = 0xFFB8B8B8;
        private static final int KEPT_LABEL = 0xFFFFFFFF;
        private static final int STRIKE = 0xCCFF5555;

        private final Component label;
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;

        private LootStateButton(
            int x, int y, int width, int height,
            Component label,
            Supplier<Boolean> getter,
            Consumer<Boolean> setter
        ) {
            super(x, y, width, height, label);
            this.label = label;
            this.getter = getter;
            this.setter = setter;
            this.updateNarrationMessage();
        }

        @Override
        public void onPress(InputWithModifiers inputWithModifiers) {
            // Flips the stored state, then rebuilds the message, because the message text carries
            // the state for narration.
            this.setter.accept(!this.getter.get());
            this.updateNarrationMessage();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            // The state is read from the draft on every frame, so the drawing always matches the
            // draft.
            boolean blocked = this.getter.get();
            Minecraft minecraft = Minecraft.getInstance();
            Component state = Component.translatable(
                blocked ? "autofishbox.config.state.blocked" : "autofishbox.config.state.kept"
            );
            int stripeColor = blocked ? BLOCKED_STRIPE : KEPT_STRIPE;
            // When inactive, both texts turn grey, but the stripe keeps its state colour.
            int labelColor = this.active
                ? (blocked ? BLOCKED_LABEL : KEPT_LABEL)
                : DISABLED_TEXT;
            int stateColor = this.active
                ? (blocked ? BLOCKED_TEXT : KEPT_TEXT)
                : DISABLED_TEXT;

            // Draws a vertical stripe 2 pixels wide, inset 3 pixels from the left, top and bottom.
            // For a 20-high button it spans y+3 to y+17.
            extractor.fill(
                this.getX() + STRIPE_WIDTH + 1,
                this.getY() + STRIPE_WIDTH + 1,
                this.getX() + STRIPE_WIDTH + 1 + STRIPE_WIDTH,
                this.getY() + this.height - STRIPE_WIDTH - 1,
                stripeColor
            );

            int textY = this.getY() + (this.height - minecraft.font.lineHeight) / 2 + 1;
            int stateWidth = minecraft.font.width(state);
            // The state word is right-aligned, and the label gets the space before it. For
            // example, width 150 and a 30-wide state give stateX = x+114, labelX = x+12 and room
            // of 114-5-12 = 97 pixels.
            int stateX = this.getRight() - TEXT_MARGIN - stateWidth;
            int labelX = this.getX() + TEXT_MARGIN + STRIPE_WIDTH + 4;
            int maxLabelWidth = Math.max(0, stateX - STATE_GAP - labelX);
            // The label is cut to that width so it never runs into the state word.
            String labelText = minecraft.font.plainSubstrByWidth(this.label.getString(), maxLabelWidth);

            extractor.text(minecraft.font, labelText, labelX, textY, labelColor);
            // Blocked entries get a strike line through the visible label; it is skipped when
            // truncation leaves no text.
            if (blocked && !labelText.isEmpty()) {
                int strikeY = textY + minecraft.font.lineHeight / 2;
                extractor.horizontalLine(labelX, labelX + minecraft.font.width(labelText), strikeY, STRIKE);
            }
            extractor.text(minecraft.font, state, stateX, textY, stateColor);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }

        /**
         * Sets the message to the label combined with the current state word; it is called at
         * construction and after each press.
         */
        private void updateNarrationMessage() {
            Component state = Component.translatable(
                this.getter.get() ? "autofishbox.config.state.blocked" : "autofishbox.config.state.kept"
            );
            this.setMessage(Component.translatable("autofishbox.config.loot_state", this.label, state));
        }
    }

    /**
     * Composite row that draws a label with the wrapped text box to its right and forwards all
     * input and focus to the box.
     */
    private static final class CommandRowWidget extends AbstractWidget {
        private static final int LABEL_SPACING = 8;

        private final Component label;
        private final int labelWidth;
        private final EditBox box;

        private CommandRowWidget(int width, int height, Component label, EditBox box) {
            super(0, 0, width, height, label);
            this.label = label;
            // The box starts this far right of the row's left edge: the label's width plus an
            // 8-pixel gap.
            this.labelWidth = Minecraft.getInstance().font.width(label) + LABEL_SPACING;
            this.box = box;
        }

        @Override
        public void setPosition(int x, int y) {
            super.setPosition(x, y);
            // The list positions only this row widget, so the box has to be moved along with it.
            this.box.setPosition(x + this.labelWidth, y);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean pressed) {
            // Mouse and key events are passed straight to the box, which is therefore the part
            // that actually takes input.
            return this.box.mouseClicked(event, pressed);
        }

        @Override
        public boolean mouseReleased(MouseButtonEvent event) {
            return this.box.mouseReleased(event);
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
            return this.box.mouseDragged(event, dragX, dragY);
        }

        @Override
        public boolean charTyped(CharacterEvent event) {
            return this.box.charTyped(event);
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            return this.box.keyPressed(event);
        }

        @Override
        public boolean keyReleased(KeyEvent event) {
            return this.box.keyReleased(event);
        }

        @Override
        public void setFocused(boolean focused) {
            super.setFocused(focused);
            // Focus is mirrored onto the box so it shows a cursor and accepts typing while this
            // row is focused.
            this.box.setFocused(focused);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            Minecraft minecraft = Minecraft.getInstance();
            // Centres the label vertically within the row.
            int textY = this.getY() + (this.getHeight() - minecraft.font.lineHeight) / 2;
            extractor.text(minecraft.font, this.label, this.getX(), textY, 0xFFE0E0E0);
            this.box.extractRenderState(extractor, mouseX, mouseY, partialTick);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.box.updateNarration(narrationElementOutput);
        }
    }
}
