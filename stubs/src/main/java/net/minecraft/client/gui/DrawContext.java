package net.minecraft.client.gui;

import java.awt.*;

import net.minecraft.client.font.TextRenderer;
import net.minecraft.text.Text;

/** Stand-in for Minecraft's DrawContext, drawing with Java2D and no shadow. */
public class DrawContext {
	private final Graphics2D graphics;

	public DrawContext(Graphics2D graphics) {
		this.graphics = graphics;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void drawTextWithShadow(TextRenderer textRenderer, String text, int x, int y, int color) {
		graphics.setFont(textRenderer.font);
		graphics.setColor(new Color(color));
		// Java2D places text by its baseline; adding 8 moves it below y, which Minecraft treats as
		// the text's top.
		graphics.drawString(text, x, y + 8);
	}

	public void drawTextWithShadow(TextRenderer textRenderer, Text text, int x, int y, int color) {
		drawTextWithShadow(textRenderer, text.getString(), x, y, color);
	}
}
