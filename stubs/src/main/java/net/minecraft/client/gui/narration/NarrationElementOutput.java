// Stand-in for Minecraft's NarrationElementOutput: narration is not rebuilt, nothing is spoken.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
