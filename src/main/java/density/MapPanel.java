/*
 * Shows a map that can be dragged and zoomed. The mouse handlers shift mapPosition, which is the
 * world-pixel offset of the panel's top-left corner, or change zoom, and then repaint.
 * paintComponent draws every tile that overlaps the visible area. Tiles come from one MapDB per
 * zoom level, kept in mapDBs; each is created on the first paint at that level and reused after
 * that. position2lon and position2lat turn world pixels back into degrees for a given zoom. A dot
 * in the top-right corner shows the colour last passed to setInternetIndicator.
 */
package density;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Slippy map of 256-pixel Web Mercator tiles, read through one MapDB per zoom level. Drag to move,
 * wheel to zoom.
 */
public class MapPanel extends JPanel {
	public static String mapFolder = "maps/";
	public Point mapPosition = new Point(16600, 8600);//top-left corner in world pixels, over the Norwegian coast at zoom 7
	int zoom = 7;
	Color internetIndicator = Color.GRAY;
	HashMap<Integer, MapDB> mapDBs = new HashMap<Integer, MapDB>();
	Point dragStart;

	public MapPanel() {
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				dragStart = e.getPoint();
			}

			public void mouseDragged(MouseEvent e) {
				// Dragging 10 pixels to the right moves mapPosition 10 pixels to the left, so the
				// map follows the mouse.
				mapPosition.translate(dragStart.x - e.getX(), dragStart.y - e.getY());
				// Each step is measured from the previous event, not from the press, so the same
				// movement is never applied twice.
				dragStart = e.getPoint();
				repaint();
			}

			public void mouseWheelMoved(MouseWheelEvent e) {
				// keeps the point under the mouse in place
				if (e.getWheelRotation() < 0 && zoom < 18) {
					zoom++;
					// The world doubles in size with each zoom level, so the point under the mouse
					// at world x+ex becomes 2x+2ex, and the new corner is 2x+ex. For example,
					// x=100 with the mouse at 50 gives 250.
					mapPosition.setLocation(mapPosition.x * 2 + e.getX(), mapPosition.y * 2 + e.getY());
				} else if (e.getWheelRotation() > 0 && zoom > 1) {
					zoom--;
					// This undoes a zoom-in: 250 with the mouse at 50 goes back to 100. Integer
					// division drops odd remainders.
					mapPosition.setLocation((mapPosition.x - e.getX()) / 2, (mapPosition.y - e.getY()) / 2);
				}
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
	}

	public int getZoom() {
		return zoom;
	}

	public static double position2lon(int x, int zoom) {
		// x is divided by the world width, 256·2^zoom, to get a share of 360 degrees. At zoom 0,
		// x=128 gives 0.
		return x / (256.0 * (1 << zoom)) * 360.0 - 180.0;
	}

	public static double position2lat(int y, int zoom) {
		// Inverse Web Mercator: the middle of the world, y = half its height, gives n=0 and
		// latitude 0.
		double n = Math.PI - 2.0 * Math.PI * y / (256.0 * (1 << zoom));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	public void setInternetIndicator(Color color) {
		internetIndicator = color;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		MapDB mapDB = mapDBs.get(zoom);
		if (mapDB == null) {
			mapDB = new MapDB(zoom, this);
			mapDBs.put(zoom, mapDB);
		}
		int tiles = 1 << zoom;
		// Covers tile columns from the one under the left edge to the one under the right edge,
		// clamped to the world's 2^zoom columns. For example, x=16600 with width 1000 gives
		// columns 64 to 68.
		for (int x = Math.max(0, mapPosition.x / 256); x <= (mapPosition.x + getWidth()) / 256 && x < tiles; x++) {
			for (int y = Math.max(0, mapPosition.y / 256); y <= (mapPosition.y + getHeight()) / 256 && y < tiles; y++) {
				// Tile keys read zoom/x/y.jpeg, for example 7/64/33.jpeg.
				Image image = mapDB.AccessZipfiles(1, zoom + "/" + x + "/" + y + ".jpeg");
				if (image != null) image = new ImageIcon(image).getImage();//waits until loaded, so no repaint per tile follows
				g.drawImage(image, x * 256 - mapPosition.x, y * 256 - mapPosition.y, null);
			}
		}
		// The indicator is drawn after the tiles so it stays on top of them.
		g.setColor(internetIndicator);
		g.fillOval(getWidth() - 20, 8, 12, 12);
	}
}
