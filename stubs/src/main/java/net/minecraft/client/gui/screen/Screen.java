package net.minecraft.client.gui.screen;

import java.util.*;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.font.TextRenderer;
import net.minecraft.client.gui.DrawContext;
import net.minecraft.client.gui.widget.ButtonWidget;
import net.minecraft.text.Text;

/** Stand-in for Minecraft's Screen: a title, a size and its buttons. */
public abstract class Screen {
	protected final Text title;
	public int width;
	public int height;
	protected TextRenderer textRenderer;
	private final List<ButtonWidget> children = new ArrayList<>();

	protected Screen(Text title) {
		this.title = title;
	}

	public final void init(MinecraftClient client, int width, int height) {
		this.textRenderer = client.textRenderer;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	protected void addDrawableChild(ButtonWidget child) {
		children.add(child);
	}

	public void render(DrawContext context, int mouseX, int mouseY, float delta) {
		for (ButtonWidget child : children)
			child.render(context, mouseX, mouseY, delta);
	}

	/**
	 * One flat colour, where Minecraft draws its textured or gradient background.
	 */
	public void renderBackground(DrawContext context) {
		context.fill(0, 0, width, height, 0xFF402A1C);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (ButtonWidget child : children) {
			// Any mouse button presses here; Minecraft's buttons answer only the left button, 0.
			if (child.isMouseOver(mouseX, mouseY)) {
				child.onPress();
				return true;
			}
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		return false;
	}

	public void close() {
		MinecraftClient.getInstance().setScreen(null);
	}
}
