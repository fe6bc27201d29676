/*
 * Turns an item id string into a display name for the blacklist toggles. It uses the item's
 * translated name when the id names a registered item, and the raw id text otherwise.
 */
package com.lanvevo.client.config;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

final class ClientItemNames {
    private ClientItemNames() {
    }

    static Component resolve(String itemId) {
        Identifier id = Identifier.tryParse(itemId);
        // Text that does not parse as an id, such as one with disallowed characters, is shown as
        // it is.
        if (id == null) {
            return Component.literal(itemId);
        }

        Item item = BuiltInRegistries.ITEM.get(id)
            .map(Holder.Reference::value)
            .orElse(Items.AIR);
        // Unknown ids map to air, so an id naming air itself also falls back to the literal text.
        return item == Items.AIR ? Component.literal(itemId) : Component.translatable(item.getDescriptionId());
    }
}
