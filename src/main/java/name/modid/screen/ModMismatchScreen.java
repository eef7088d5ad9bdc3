/*
 * Shows the added, removed and version-changed mod lists in a centered translucent box, with a
 * title above it and Continue and Back buttons below it. render lays the sections out top to
 * bottom, shifted by scrollOffset, and records the resulting content height. mouseScrolled uses
 * that height to clamp the offset, so before the first render the offset stays pinned at zero. The
 * button callbacks and closing the screen run the actions supplied by the caller.
 */
package name.modid.screen;

import java.util.List;

import net.minecraft.client.gui.DrawContext;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.ButtonWidget;
import net.minecraft.text.Text;

public class ModMismatchScreen extends Screen {
	private final List<String> added;
	private final List<String> removed;
	private final List<String> versionChanged;
	private final Runnable onContinue;
	private final Runnable onBack;

	/**
	 * The offset is zero or negative; content moves up by its magnitude.
	 */
	private int scrollOffset = 0;
	private int totalContentHeight = 0;
	private static final int SCROLL_STEP = 10;

	/**
	 * With 10 pixels of padding at top and bottom, 180 of the 200 pixels show content.
	 */
	private final int boxWidth = 300;
	private final int boxHeight = 200;

	public ModMismatchScreen(List<String> added, List<String> removed, List<String> versionChanged,
		Runnable onContinue, Runnable onBack) {
			super(Text.translatable("mods-checker.title"));
		this.added = added;
		this.removed = removed;
		this.versionChanged = versionChanged;
		this.onContinue = onContinue;
		this.onBack = onBack;
	}

	@Override
	protected void init() {
		// Both buttons sit 10 pixels below the box, split around the center with a 10 pixel gap.
		// Example: at a screen width of 400, Continue spans x 95 to 195 and Back spans 205 to 305.
		int boxY = (this.height - boxHeight) / 2;

		// ボタンを左右に配置
		addDrawableChild(ButtonWidget.builder(Text.translatable("mods-checker.continue"), btn -> onContinue.run())
			.dimensions(this.width / 2 - 105, boxY + boxHeight + 10, 100, 20).build());
		addDrawableChild(ButtonWidget.builder(Text.translatable("mods-checker.back"), btn -> onBack.run())
			.dimensions(this.width / 2 + 5, boxY + boxHeight + 10, 100, 20).build());
	}

	@Override
	public void render(DrawContext context, int mouseX, int mouseY, float delta) {
		// The background is drawn first and super.render last, so the buttons appear on top of the
		// box.
		this.renderBackground(context);

		int boxX = (this.width - boxWidth) / 2;
		int boxY = (this.height - boxHeight) / 2;

		// タイトル
		String titleText = Text.translatable("mods-checker.title").getString();
		int titleWidth = this.textRenderer.getWidth(titleText);
		int titleX = this.width / 2 - titleWidth / 2;
		int titleY = boxY - 15;
		context.drawTextWithShadow(this.textRenderer, titleText, titleX, titleY, 0xFFFFFF);

		// メッセージボックス背景
		context.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xAA000000);

		// コンテンツ描画
		int textX = boxX + 10;
		int textY = boxY + 10 + scrollOffset;

		int initialY = textY;

		textY = drawSection(context, textX, textY, "mods-checker.added", added);
		textY = drawSection(context, textX, textY, "mods-checker.removed", removed);
		textY = drawSection(context, textX, textY, "mods-checker.changed", versionChanged);

		// Each non-empty section adds 12 for its header, 10 per line and 5 trailing. Example: 2
		// added and 1 removed give 37 + 27 = 64.
		totalContentHeight = textY - initialY;

		// スクロールバー
		if (totalContentHeight > boxHeight - 20) {
			int scrollbarX = boxX + boxWidth - 6;
			int scrollbarY = boxY + 10;
			int visibleHeight = boxHeight - 20;
			// The slider is proportional to the visible share of the content, with a minimum of
			// 20. Example: with a total of 360, the slider is 180*180/360 = 90 and the range is
			// 180. At an offset of -90, the slider sits 90*90/180 = 45 below the track top.
			int sliderHeight = Math.max(20, visibleHeight * visibleHeight / totalContentHeight);
			int scrollRange = totalContentHeight - visibleHeight;
			// scrollRange is positive here because this branch requires the total to exceed 180.
			int sliderY = scrollbarY + (-scrollOffset) * (visibleHeight - sliderHeight) / scrollRange;
			context.fill(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + visibleHeight, 0x44222222);
			context.fill(scrollbarX, sliderY, scrollbarX + 4, sliderY + sliderHeight, 0xFFAAAAAA);
		}

		super.render(context, mouseX, mouseY, delta);
	}

	/**
	 * An empty list draws nothing and returns y unchanged, so a header appears only when there are
	 * entries.
	 */
	private int drawSection(DrawContext context, int x, int y, String titleKey, List<String> lines) {
		if (lines.isEmpty())
			return y;

		context.drawTextWithShadow(this.textRenderer, Text.translatable(titleKey), x, y, 0xFFFFFF);
		y += 12;

		for (String line : lines) {
			context.drawTextWithShadow(this.textRenderer, Text.literal("  " + line), x, y, 0xAAAAAA);
			y += 10;
		}
		return y + 5;
	}

	/** Escape goes Back. */
	@Override
	public void close() {
		onBack.run();
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		// Example: a total of 360 allows offsets from -180 to 0. The compound assignment truncates
		// amount*10 to an int, so a wheel step of -1 moves the offset by -10.
		int maxScroll = Math.max(0, totalContentHeight - boxHeight + 20);
		scrollOffset += amount * SCROLL_STEP;
		if (scrollOffset < -maxScroll)
			scrollOffset = -maxScroll;
		if (scrollOffset > 0)
			scrollOffset = 0;
		return true;
	}
}
