package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for Minecraft's LevelStorage: a session holds session.lock until closed. */
public class LevelStorage {
	public static class Session implements AutoCloseable {
		private final Path lock;

		public Session(Path dir) throws IOException {
			// Writes the file but takes no file lock, unlike Minecraft's session.
			lock = Files.writeString(Files.createDirectories(dir).resolve("session.lock"), "");
		}

		@Override
		public void close() throws IOException {
			Files.delete(lock);
		}
	}
}
