/*
 * Tests the density tab against the local TestServer. It covers startup on the density tab and its
 * online indicator, recording densities into monthly files and reading them back, drawing them in
 * red, caching map tiles in a zip, and saving JPEGs through MapDownloader. Most tests point
 * MapPanel.mapFolder or the collector path at a fresh temporary folder so files from other runs
 * don't interfere; recordedDensityIsDrawnInRed uses the program's own folder instead. waitFor
 * polls for conditions that background threads make true.
 */
package density;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import program.GUI;
import program.TestServer;
import program.TheAIS;
import program.faner.DensityGUI;

public class DensityTest {

	@BeforeClass
	public static void server() throws Exception {
		// TestServer.start returns at once if the server is already running, so test classes can
		// share one server.
		TestServer.start();
	}

	static String tempFolder() throws Exception {
		return Files.createTempDirectory("density").toString() + "/";
	}

	/**
	 * Checks every 100 ms, up to seconds·10 times, then asserts one last time. A condition that
	 * turns true late still passes, and a timeout fails as an assertion.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void programStartsOnTheDensityTab() throws Exception {
		MapPanel.mapFolder = tempFolder();
		TheAIS.main(new String[0]);
		GUI gui = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof GUI && frame.isShowing()) gui = (GUI) frame;
		}
		assertNotNull(gui);
		JTabbedPane tabs = (JTabbedPane) gui.getContentPane().getComponent(0);
		assertSame(gui.densityGUI, tabs.getSelectedComponent());
		MapPanel densityTab = gui.densityGUI;
		// The background checker must first turn the indicator green. After the tile server goes
		// offline it must turn red, and the finally block restores the server for later tests.
		waitFor(() -> densityTab.internetIndicator == Color.GREEN, 12);
		TestServer.offline();
		try {
			waitFor(() -> densityTab.internetIndicator == Color.RED, 12);
		} finally {
			TestServer.online();
		}
		gui.dispose();
	}

	@Test
	public void densityIsRecordedAndRead() throws Exception {
		DensityCollector collector = new DensityCollector();
		collector.path = tempFolder();
		// The first record returns null. Repeating the same point raises its count to 2, and a
		// point 0.01 degrees away gets its own line.
		assertNull(collector.addGetTarget("A", 59.7, 10.4));
		collector.addGetTarget("A", 59.7, 10.4);
		collector.addGetTarget("A", 59.71, 10.4);
		Date now = new Date();
		// Each line holds latitude and longitude to five decimals and a count, inside a folder for
		// the current year and month.
		File file = new File(collector.path + new SimpleDateFormat("yyyy/MM").format(now) + "/59010/A.dat");
		assertEquals("[59.70000,10.40000,2, 59.71000,10.40000,1]", Files.readAllLines(file.toPath()).toString());

		// Reading ALL gives one Density per line, with counts 2+1=3.
		Vector<Density> read = collector.addGetTarget("ALL", 0, 0);
		assertEquals(2, read.size());
		assertEquals(3, read.get(0).score + read.get(1).score);

		Files.write(file.toPath(), "59.72000,10.40000,x\n59.73000,10.40000,4\n".getBytes(), StandardOpenOption.APPEND);
		collector.addGetTarget("A", 59.72, 10.4);//a count that is no number: the file stays as it was
		// The 2 recorded lines plus the 2 appended ones.
		assertEquals(4, Files.readAllLines(file.toPath()).size());
	}

	@Test
	public void recordedDensityIsDrawnInRed() throws Exception {
		new DensityCollector().addGetTarget("B", 63.0, 8.0);//the program's own density folder
		DensityGUI densityTab = new DensityGUI();
		densityTab.setSize(200, 200);
		densityTab.mapPosition.setLocation(17012, 8843);//lat 63, lon 8 near (100, 100) at zoom 7
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		DensityDrawer drawer = new DensityDrawer(densityTab);
		drawer.setGraphics(image.getGraphics());
		// run is called on this thread, so the image is complete when it returns.
		drawer.run();
		int red = 0;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				if (image.getRGB(x, y) == Color.RED.getRGB()) {
					// Every red pixel must lie within 2 pixels of (100, 100).
					assertTrue(x + "," + y, Math.abs(x - 100) < 3 && Math.abs(y - 100) < 3);
					red++;
				}
			}
		}
		assertTrue(red > 0);

		Density density = new Density();
		density.score = 5;
		assertEquals(new Color(100, 255, 0), density.getColor());
		Density other = new Density();
		other.score = 15;
		density.equalDensitys.add(other);
		// A grouped density of 15 moves the colour from yellow-green to orange, and 21 reaches
		// full red.
		assertEquals(new Color(255, 112, 0), density.getColor());
		other.score = 21;
		assertEquals(Color.RED, density.getColor());
	}

	@Test
	public void mapTilesAreCachedInTheZip() throws Exception {
		MapPanel.mapFolder = tempFolder();
		MapDB mapDB = new MapDB(7, null);
		// The served test tile is 16 pixels wide, so a width of 256 shows that a placeholder came
		// back while the real tile is fetched. The tile appears in 7.zip later, so the test polls
		// for up to 30 seconds.
		Image placeholder = mapDB.AccessZipfiles(1, "7/1/2.jpeg");
		assertEquals(256, placeholder.getWidth(null));
		File zip = new File(MapPanel.mapFolder + "7.zip");
		waitFor(() -> {
			try (ZipFile zipFile = new ZipFile(zip)) {
				return zipFile.getEntry("7/1/2.jpeg") != null;
			} catch (Exception e) {
				return false;
			}
		}, 30);
		TestServer.offline();
		try {
			mapDB.downloadImageFromUrlAddToZip(MapDB.mapOnWebDir + "7/1/3.jpeg");//fails after the zip was moved aside
		} finally {
			TestServer.online();
		}
		// The cached 16-pixel tile can still be read after the failed download.
		assertEquals(16, new ImageIcon(mapDB.AccessZipfiles(1, "7/1/2.jpeg")).getIconWidth());
	}

	@Test
	public void imageIsSavedAsJpegOnlyWhileOnline() throws Exception {
		String folder = tempFolder();
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		// join waits for the downloader thread. While online, the missing folder is created and
		// the 8-pixel image is written to it.
		new MapDownloader(image, folder + "on/tile.jpeg").join();
		assertEquals(8, ImageIO.read(new File(folder + "on/tile.jpeg")).getWidth());

		TestServer.offline();
		try {
			new MapDownloader(image, folder + "off/tile.jpeg").join();
		} finally {
			TestServer.online();
		}
		// While offline, the folder is still created but no file is written.
		assertTrue(new File(folder + "off").isDirectory());
		assertFalse(new File(folder + "off/tile.jpeg").exists());
	}
}
