package net.minecraft.server;

/** Stand-in for Minecraft's SaveLoader. */
public class SaveLoader {
}
