/*
 * Drives the mod's client code on the stubbed loader and game: each test may seed
 * saves/World/mods-check.json in a temp directory, runs Knot.launch so mixins and entrypoints
 * exist before a MinecraftClient does, then starts World. Results come from the client's static
 * world and screen, the record file, and what the screen draws.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.launch.Knot;
import net.minecraft.client.MinecraftClient;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.gui.DrawContext;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.TitleScreen;
import net.minecraft.resource.ResourcePackManager;
import net.minecraft.server.SaveLoader;
import net.minecraft.world.level.storage.LevelStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** No field or signature names MinecraftClient: Mixin must see it load. */
class ModsCheckerTest {
	@TempDir
	Path dir;

	private void load(String record) throws Exception {
		if (record != null)
			Files.writeString(Files.createDirectories(dir.resolve("saves/World")).resolve("mods-check.json"), record);
		// Each launch rereads the mods folder, so loadChanged's jar counts.
		Knot.launch(dir);
		// A new client replaces the static instance, so world() and screen() read this one.
		new MinecraftClient(dir.toFile()).startIntegratedServer("World", new LevelStorage.Session(dir.resolve("saves/World")), new ResourcePackManager(), new SaveLoader(), false);
	}

	/** One mod added, one removed, one at another version. */
	private void loadChanged() throws Exception {
		// Holding only fabric.mod.json, the jar reads as mod extra at 1.0.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Files.createDirectories(dir.resolve("mods")).resolve("extra.jar")))) {
			zip.putNextEntry(new ZipEntry("fabric.mod.json"));
			zip.write("{'id':'extra','name':'Extra','version':'1.0'}".getBytes());
		}
		// Against the running mods, extra is new, gone is missing and mods-checker was recorded at
		// 0.9.
		load("{'mod_ids':['mods-checker','gone'],'name_map':{'gone':'Gone'},'version_map':{'mods-checker':'0.9','gone':'1.0'}}");
	}

	private String record() throws Exception {
		return Files.readString(dir.resolve("saves/World/mods-check.json"));
	}

	private String world() {
		return MinecraftClient.getInstance().world;
	}

	private Screen screen() {
		return MinecraftClient.getInstance().currentScreen;
	}

	/** The y of each string drawn, and of the scrollbar's "slider". */
	private Map<String, Integer> render() {
		Map<String, Integer> drawn = new HashMap<>();
		// Both used drawing methods are overridden, so no Graphics2D is needed.
		screen().render(new DrawContext(null) {
			@Override
			public void fill(int x1, int y1, int x2, int y2, int color) {
				// Only the slider's colour is kept, skipping background and button fills.
				if (color == 0xFFAAAAAA)
					drawn.put("slider", y1);
			}

			@Override
			public void drawTextWithShadow(TextRenderer textRenderer, String text, int x, int y, int color) {
				// Keyed by text, so a string drawn twice keeps only its last y.
				drawn.put(text, y);
			}
		}, 0, 0, 0);
		return drawn;
	}

	@Test
	void firstLoadWritesTheRecordAndTheNextStartsWithNoScreen() throws Exception {
		load(null);
		assertTrue(record().contains("\"mods-checker\": \"1.0.0\""));
		assertEquals("World", world());
		// The record just written matches, so this start runs with no screen.
		load(null);
		assertEquals("World", world());
		assertNull(screen());
	}

	@Test
	void unreadableRecordStillStarts() throws Exception {
		load("not json {");
		assertEquals("World", world());
	}

	@Test
	void changedModsHoldTheStartAndListEachTranslated() throws Exception {
		loadChanged();
		// world stays null even though the stub's startIntegratedServer sets it, so the start was
		// held.
		assertNull(world());
		assertEquals(Set.of("Mod list changed", "Added:", "  Extra(extra) : 1.0", "Removed:", "  Gone(gone) : 1.0", "Version changed:",
			"  Mods Checker(mods-checker) : 0.9 -> 1.0.0", "Continue", "Back"), render().keySet());
	}

	@Test
	void continueRewritesTheRecordAndStarts() throws Exception {
		loadChanged();
		screen().mouseClicked(330, 355, 0);
		assertTrue(record().contains("\"extra\": \"1.0\"") && !record().contains("gone"));
		assertEquals("World", world());
		load(null);
		assertNull(screen());
	}

	@Test
	void backClosesTheSessionAndShowsTheTitleScreen() throws Exception {
		loadChanged();
		screen().mouseClicked(440, 355, 0);
		assertFalse(Files.exists(dir.resolve("saves/World/session.lock")));
		assertInstanceOf(TitleScreen.class, screen());
		assertNull(world());
		// Closing the screen, as Escape does in the stub Main, must act like Back.
		loadChanged();
		screen().close();
		assertInstanceOf(TitleScreen.class, screen());
	}

	@Test
	void wheelScrollsTheListClampedWithAScrollbar() throws Exception {
		StringBuilder ids = new StringBuilder("'mods-checker'");
		for (int i = 0; i < 30; i++)
			ids.append(",'old").append(i).append("'");
		// 30 uninstalled mods make 30 Removed: lines, more than the view holds.
		load("{'mod_ids':[" + ids + "],'name_map':{},'version_map':{'mods-checker':'1.0.0'}}");
		Map<String, Integer> top = render();
		// Already at the top, scrolling up moves nothing.
		screen().mouseScrolled(0, 0, 1);
		assertEquals(top, render());
		// One notch down moves the list 10 px.
		screen().mouseScrolled(0, 0, -1);
		assertEquals(top.get("Removed:") - 10, render().get("Removed:"));
		// 30 lines take 317 px in a 180 px view.
		screen().mouseScrolled(0, 0, -100);
		// 100 notches would be 1000 px, clamped to 317 - 180 = 137.
		assertEquals(top.get("Removed:") - 137, render().get("Removed:"));
		assertTrue(render().get("slider") > top.get("slider"));
	}

	@Test
	void namesVersionsAndRepeatsInTheRecord() throws Exception {
		// "gone" has no name or version and is listed twice.
		load("{'mod_ids':['mods-checker','gone','gone'],'name_map':{},'version_map':{'mods-checker':'1.0.0'}}");
		// Repeats give one entry, missing name and version show as id and ?.
		assertEquals("[gone(gone) : ?]", ModsCheckerClient.removedMods.toString());
		assertTrue(ModsCheckerClient.changedMods.isEmpty());
	}
}
