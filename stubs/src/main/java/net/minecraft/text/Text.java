package net.minecraft.text;

import com.google.gson.Gson;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/** Stand-in for Minecraft's Text, translated by the mods' en_us.json. */
public class Text {
	private static final Map<String, String> TRANSLATIONS = new HashMap<>();
	private final String string;
	private final boolean translatable;

	private Text(String string, boolean translatable) {
		this.string = string;
		this.translatable = translatable;
	}

	public static Text literal(String string) {
		return new Text(string, false);
	}

	public static Text translatable(String key) {
		return new Text(key, true);
	}

	public String getString() {
		// Translations load once, from each mod's en_us.json alone; Minecraft follows the chosen
		// language and resource packs.
		if (TRANSLATIONS.isEmpty()) {
			for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
				InputStream in = Text.class.getClassLoader().getResourceAsStream("assets/" + mod.id() + "/lang/en_us.json");
				if (in != null)
					TRANSLATIONS.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
			}
		}
		return translatable ? TRANSLATIONS.getOrDefault(string, string) : string;
	}
}
