// Stand-in for Minecraft's CycleButton: a press moves to the next value and calls the listener.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> display;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = builder.values;
        this.display = builder.display;
        this.value = builder.initial;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    public static Builder<Boolean> booleanBuilder(Component on, Component off, boolean initial) {
        return new Builder<>(List.of(true, false), value -> value ? on : off, initial);
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // Always steps forward by one value, wrapping to the first. Minecraft steps backward when
        // Shift is held, and this stub ignores the modifiers on the input.
        value = values.get((values.indexOf(value) + 1) % values.size());
        updateMessage();
        onValueChange.onValueChange(this, value);
    }

    private void updateMessage() {
        setMessage(Component.empty().append(name).append(": ").append(display.apply(value)));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> display;
        private final T initial;

        private Builder(List<T> values, Function<T, Component> display, T initial) {
            this.values = values;
            this.display = display;
            this.initial = initial;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, onValueChange);
        }
    }
}
