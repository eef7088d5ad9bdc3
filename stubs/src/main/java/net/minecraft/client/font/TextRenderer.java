package net.minecraft.client.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's TextRenderer: a Java2D font. */
public class TextRenderer {
	public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);

	public int getWidth(String text) {
		// Measures with a Java2D font, not Minecraft's glyph widths.
		return metrics.stringWidth(text);
	}
}
