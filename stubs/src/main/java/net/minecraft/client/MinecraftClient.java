package net.minecraft.client;

import java.io.File;

import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.resource.ResourcePackManager;
import net.minecraft.server.SaveLoader;
import net.minecraft.world.level.storage.LevelStorage;

/** Stand-in for Minecraft's client, in an 854×480 window. */
public class MinecraftClient {
	private static MinecraftClient instance;
	public final File runDirectory;
	public final TextRenderer textRenderer = new TextRenderer();
	public Screen currentScreen;
	/** The world being played. */
	public String world;

	public MinecraftClient(File runDirectory) {
		this.runDirectory = runDirectory;
		instance = this;
	}

	public static MinecraftClient getInstance() {
		return instance;
	}

	public void setScreen(Screen screen) {
		currentScreen = screen;
		if (screen != null)
			screen.init(this, 854, 480);
	}

	/**
	 * Only stores the level name and clears the screen; Minecraft loads the save from the session.
	 */
	public void startIntegratedServer(String levelName, LevelStorage.Session session, ResourcePackManager dataPackManager, SaveLoader saveLoader, boolean newWorld) {
		world = levelName;
		setScreen(null);
	}

	public void disconnect() {
		world = null;
	}
}
