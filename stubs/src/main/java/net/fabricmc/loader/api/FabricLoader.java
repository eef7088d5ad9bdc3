package net.fabricmc.loader.api;

import com.google.gson.Gson;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;

/** Stand-in for Fabric Loader: mods are read from the class path and from {@code <gameDir>/mods}. */
public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final List<ModContainer> mods = new ArrayList<>();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public List<ModContainer> getAllMods() {
		return mods;
	}

	/** Finds the mods anew. */
	public void load(Path gameDir) throws IOException {
		List<URL> urls = Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"));
		File[] jars = gameDir.resolve("mods").toFile().listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			urls.add(new URL("jar:" + jar.toURI() + "!/fabric.mod.json"));
		// Each load clears and rereads the mod list, unlike Fabric Loader, whose mods stay fixed
		// after startup.
		mods.clear();
		for (URL url : urls) {
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(new Gson().fromJson(reader, ModContainer.class));
			}
		}
	}
}
