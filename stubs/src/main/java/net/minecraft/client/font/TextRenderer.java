package net.minecraft.client.font;

import java.awt.Font;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's TextRenderer: a Java2D font. */
public class TextRenderer {
	public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

	public int getWidth(String text) {
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font).stringWidth(text);
	}
}
