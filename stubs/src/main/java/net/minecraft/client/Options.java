// Stand-in for Minecraft's Options: handed to option screens; holds nothing here.
package net.minecraft.client;

public class Options {
}
