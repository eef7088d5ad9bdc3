package net.minecraft.client.gui.widget;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.gui.DrawContext;
import net.minecraft.text.Text;

/** Stand-in for Minecraft's ButtonWidget, which is its own builder here. */
public class ButtonWidget {
	private final Text message;
	private final PressAction onPress;
	private int x, y, width, height;

	private ButtonWidget(Text message, PressAction onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public static ButtonWidget builder(Text message, PressAction onPress) {
		return new ButtonWidget(message, onPress);
	}

	public ButtonWidget dimensions(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	public ButtonWidget build() {
		return this;
	}

	public void onPress() {
		onPress.onPress(this);
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * One grey box whatever the mouse does; Minecraft's buttons are textured and highlight on
	 * hover.
	 */
	public void render(DrawContext context, int mouseX, int mouseY, float delta) {
		MinecraftClient client = MinecraftClient.getInstance();
		context.fill(x, y, x + width, y + height, 0xFF606060);
		context.drawTextWithShadow(client.textRenderer, message, x + (width - client.textRenderer.getWidth(message.getString())) / 2, y + (height - 8) / 2, 0xFFFFFF);
	}

	public interface PressAction {
		void onPress(ButtonWidget button);
	}
}
