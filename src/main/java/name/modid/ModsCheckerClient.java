/*
 * Keeps a JSON snapshot of the loaded mods in a save folder, with their ids, display names and
 * version strings, and compares later snapshots against it. containsModMismatch builds the current
 * snapshot. If the folder has no file yet, it writes the snapshot there; otherwise it diffs the
 * current snapshot against the stored one and fills the three static result lists, which callers
 * then read. writeCurrent overwrites the stored snapshot with the current one. The result lists
 * and pendingSession are shared static state, and the lists hold whatever the last comparison
 * assigned.
 */
package name.modid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.world.level.storage.LevelStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModsCheckerClient implements ClientModInitializer {
	public static final String MOD_ID = "mods-checker";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	public static LevelStorage.Session pendingSession = null;
	/**
	 * Each entry is a formatted label. Each comparison replaces these lists with new ones rather
	 * than appending to them.
	 */
	public static List<String> addedMods = new ArrayList<>();
	public static List<String> removedMods = new ArrayList<>();
	public static List<String> changedMods = new ArrayList<>();

	@Override
	public void onInitializeClient() {
		LOGGER.info("[ModsChecker] Initialized.");
	}

	/**
	 * Returns true when an id was added, an id was removed, or an id present in both snapshots
	 * changed its version string. Any exception, such as an I/O error, malformed JSON or a missing
	 * key, is logged and reported as no mismatch.
	 */
	public static boolean containsModMismatch(Path savePath) {
		Path jsonPath = savePath.resolve("mods-check.json");
		try {
			// The snapshot is built before the existence check, so a first visit writes the same
			// data a later visit would compare against.
			JsonObject current = buildCurrentMods();

			if (!Files.exists(jsonPath)) {
				saveJson(jsonPath, current);
				LOGGER.info("[ModsChecker] Saving mods-check.json for the first time");
				return false; // 初回は不一致なし
			}

			// The stored file must be a JSON object with the three keys that buildCurrentMods
			// writes; otherwise a lookup here or in the diff helpers throws.
			JsonObject old = JsonParser.parseString(Files.readString(jsonPath)).getAsJsonObject();

			// Added entries take their labels from the current snapshot and removed entries from
			// the old one, because a removed mod appears only there.
			addedMods = getDiff(old, current, true);
			removedMods = getDiff(old, current, false);
			changedMods = getVersionDiff(old, current);

			// Example: old ids {a, b}, current ids {b, c}, and b went from 1.0 to 1.1. That gives
			// added [c], removed [a] and changed [b], so the result is true.
			return !addedMods.isEmpty() || !removedMods.isEmpty() || !changedMods.isEmpty();

		} catch (Exception e) {
			LOGGER.error("[ModsChecker] Failed to compare mods-check.json", e);
			return false;
		}
	}

	/**
	 * An IOException is logged and swallowed, so the caller carries on even if the file was not
	 * written.
	 */
	public static void writeCurrent(Path savePath) {
		try {
			saveJson(savePath.resolve("mods-check.json"), buildCurrentMods());
			LOGGER.info("[ModsChecker] Current mod list saved successfully");
		} catch (IOException e) {
			LOGGER.error("[ModsChecker] Failed to save mod list", e);
		}
	}

	/**
	 * Versions come from getFriendlyString and are compared as plain strings, so "1.0" against
	 * "1.0.0" counts as a change. A duplicate id overwrites its map entries, and toSet later
	 * collapses it.
	 */
	private static JsonObject buildCurrentMods() {
		Collection<ModContainer> mods = FabricLoader.getInstance().getAllMods();
		JsonArray modIds = new JsonArray();
		JsonObject nameMap = new JsonObject();
		JsonObject versionMap = new JsonObject();

		for (ModContainer mod : mods) {
			String id = mod.getMetadata().getId();
			String modName = mod.getMetadata().getName();
			String version = mod.getMetadata().getVersion().getFriendlyString();

			modIds.add(id);
			nameMap.addProperty(id, modName);
			versionMap.addProperty(id, version);
		}

		JsonObject result = new JsonObject();
		result.add("mod_ids", modIds);
		result.add("name_map", nameMap);
		result.add("version_map", versionMap);
		return result;
	}

	private static void saveJson(Path path, JsonObject json) throws IOException {
		Files.writeString(path, GSON.toJson(json));
	}

	/**
	 * With isAdded true this is current minus old; with false it is old minus current. Results
	 * follow HashSet order, not sorted order. A missing name falls back to the id and a missing
	 * version to "?".
	 */
	private static List<String> getDiff(JsonObject old, JsonObject current, boolean isAdded) {
		Set<String> oldMods = toSet(old.getAsJsonArray("mod_ids"));
		Set<String> nowMods = toSet(current.getAsJsonArray("mod_ids"));

		Set<String> diff = new HashSet<>(isAdded ? nowMods : oldMods);
		diff.removeAll(isAdded ? oldMods : nowMods);

		JsonObject nameMap = (isAdded ? current : old).getAsJsonObject("name_map");
		JsonObject verMap = (isAdded ? current : old).getAsJsonObject("version_map");

		List<String> list = new ArrayList<>();
		for (String id : diff) {
			String name = nameMap.has(id) ? nameMap.get(id).getAsString() : id;
			String ver = verMap.has(id) ? verMap.get(id).getAsString() : "?";
			list.add(String.format("%s(%s) : %s", name, id, ver));
		}

		return list;
	}

	/**
	 * Checks only ids present in both snapshots and takes names from the current one. A change
	 * produces a label such as "Foo(foo) : 1.0 -> 1.1".
	 */
	private static List<String> getVersionDiff(JsonObject old, JsonObject cur) {
		JsonObject names = cur.getAsJsonObject("name_map");
		JsonObject oldVers = old.getAsJsonObject("version_map");
		JsonObject curVers = cur.getAsJsonObject("version_map");

		// toSet builds a new HashSet, so retainAll changes only this local copy.
		Set<String> intersection = toSet(old.getAsJsonArray("mod_ids"));
		intersection.retainAll(toSet(cur.getAsJsonArray("mod_ids")));

		List<String> list = new ArrayList<>();
		for (String id : intersection) {
			String oldV = oldVers.get(id).getAsString();
			String curV = curVers.get(id).getAsString();
			if (!oldV.equals(curV)) {
				String name = names.has(id) ? names.get(id).getAsString() : id;
				list.add(String.format("%s(%s) : %s -> %s", name, id, oldV, curV));
			}
		}
		return list;
	}

	/**
	 * Each element is read with getAsString, so a non-string element throws, and
	 * containsModMismatch catches it.
	 */
	private static Set<String> toSet(JsonArray array) {
		Set<String> set = new HashSet<>();
		for (JsonElement el : array) set.add(el.getAsString());
		return set;
	}
}
