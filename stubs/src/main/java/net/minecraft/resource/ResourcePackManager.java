package net.minecraft.resource;

/** Stand-in for Minecraft's ResourcePackManager. */
public class ResourcePackManager {
}
