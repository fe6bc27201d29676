// Stand-in for Minecraft's Registry: entries looked up by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(List<Holder.Reference<T>> references) {
        // Duplicate ids overwrite silently here; Minecraft's registry rejects them.
        references.forEach(reference -> entries.put(reference.key().location(), reference));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }
}
