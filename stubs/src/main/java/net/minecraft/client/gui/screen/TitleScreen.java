package net.minecraft.client.gui.screen;

import net.minecraft.client.gui.DrawContext;
import net.minecraft.text.Text;

/** Stand-in for Minecraft's title screen. */
public class TitleScreen extends Screen {
	public TitleScreen() {
		super(Text.literal("Minecraft"));
	}

	@Override
	public void render(DrawContext context, int mouseX, int mouseY, float delta) {
		renderBackground(context);
		// Draws only the title, without Minecraft's menu buttons.
		context.drawTextWithShadow(textRenderer, title, width / 2 - 20, height / 4, 0xFFFFFF);
	}
}
