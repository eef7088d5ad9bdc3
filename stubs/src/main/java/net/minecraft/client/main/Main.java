package net.minecraft.client.main;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.util.List;

import javax.swing.*;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.gui.DrawContext;
import net.minecraft.client.gui.screen.TitleScreen;
import net.minecraft.resource.ResourcePackManager;
import net.minecraft.server.SaveLoader;
import net.minecraft.world.level.storage.LevelStorage;

/** Stand-in for the game's start: a Swing window showing the screen. */
public class Main {
	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		int dir = options.indexOf("--gameDir");
		int world = options.indexOf("--quickPlaySingleplayer") + 1;
		MinecraftClient client = new MinecraftClient(new File(dir < 0 ? "." : args[dir + 1]));
		if (world == 0)
			client.setScreen(new TitleScreen());
		else
			client.startIntegratedServer(args[world], new LevelStorage.Session(client.runDirectory.toPath().resolve("saves/" + args[world])), new ResourcePackManager(), new SaveLoader(), false);

		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics graphics) {
				DrawContext context = new DrawContext((Graphics2D) graphics);
				context.fill(0, 0, 854, 480, 0xFF000000);
				context.drawTextWithShadow(client.textRenderer, "Playing " + client.world, 10, 10, 0xFFFFFF);
				// Mouse is always 0,0 here; Minecraft passes the cursor position.
				if (client.currentScreen != null)
					client.currentScreen.render(context, 0, 0, 0);
			}
		};
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Window pixels go in unscaled; Minecraft first divides them by the GUI scale.
				if (client.currentScreen != null)
					client.currentScreen.mouseClicked(e.getX(), e.getY(), e.getButton() - 1);
				panel.repaint();
			}
		});
		panel.addMouseWheelListener(e -> {
			if (client.currentScreen != null)
				client.currentScreen.mouseScrolled(e.getX(), e.getY(), -e.getPreciseWheelRotation());
			panel.repaint();
		});
		panel.setPreferredSize(new Dimension(854, 480));
		JFrame frame = new JFrame("Minecraft 1.20.1");
		frame.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Escape always closes; Minecraft asks shouldCloseOnEsc first.
				if (client.currentScreen != null && e.getKeyCode() == KeyEvent.VK_ESCAPE)
					client.currentScreen.close();
				panel.repaint();
			}
		});
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
