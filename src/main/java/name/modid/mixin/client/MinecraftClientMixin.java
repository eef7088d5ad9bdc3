/*
 * Hooks the start of an integrated server. When the world's stored mod snapshot differs from the
 * loaded mods, it cancels the start and shows a mismatch screen. Continue saves the current
 * snapshot and calls startIntegratedServer again with the same arguments; if the write succeeded,
 * the re-entered check finds no difference. Back closes the held session, disconnects and returns
 * to the title screen.
 */
package name.modid.mixin.client;

import java.nio.file.Path;

import name.modid.ModsCheckerClient;
import name.modid.screen.ModMismatchScreen;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.gui.screen.TitleScreen;
import net.minecraft.resource.ResourcePackManager;
import net.minecraft.server.SaveLoader;
import net.minecraft.world.level.storage.LevelStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftClient.class)
public class MinecraftClientMixin {

    @Inject(method = "startIntegratedServer", at = @At("HEAD"), cancellable = true)
    private void beforeStartWorld(String levelName, LevelStorage.Session session, ResourcePackManager dataPackManager, SaveLoader saveLoader, boolean newWorld, CallbackInfo ci) {
		// The save folder is derived from the client run directory and the level name, not from
		// the session.
		Path savePath = MinecraftClient.getInstance().runDirectory.toPath().resolve("saves").resolve(levelName);

        if (ModsCheckerClient.containsModMismatch(savePath)) {
			// The session is held statically so that Back can close it, since the cancelled start
			// never uses it.
			ModsCheckerClient.pendingSession = session;
			MinecraftClient.getInstance().setScreen(new ModMismatchScreen(
				ModsCheckerClient.addedMods,
				ModsCheckerClient.removedMods,
				ModsCheckerClient.changedMods,
			// Continue
			() -> {
				ModsCheckerClient.writeCurrent(savePath);

				// This re-enters the same method, so the injection runs again and reads the
				// snapshot just written.
				MinecraftClient.getInstance().startIntegratedServer(levelName, session, dataPackManager, saveLoader, newWorld);
				ModsCheckerClient.pendingSession = null;
			},
			// Back
			() -> {
				try {
					// Continue nulls the field, so this check skips a session that has already
					// been handed on.
					if (ModsCheckerClient.pendingSession != null) {
						ModsCheckerClient.pendingSession.close();
						ModsCheckerClient.pendingSession = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MinecraftClient client = MinecraftClient.getInstance();
				client.disconnect();
				client.setScreen(new TitleScreen());
			}));

			// Cancelling at HEAD stops the vanilla start; the session stays open until one of the
			// two actions deals with it.
			ci.cancel();
		}
	}
}
