/*
 * Tests the GRIB download and its interpolation. MyGrib is constructed while the tile server is
 * offline and its printout is captured. gribLink is then pointed at the test server and the server
 * goes online, which lets the background thread download the file. The loop waits up to 30 seconds
 * for the last point of the 9 by 5 grid to hold two forecast times.
 */
package grib;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import program.TestServer;

public class MyGribTest {
	static MyGrib grib;
	static String printed;
	static final long hour = 3600 * 1000L;
	static final long t0 = 1797465600000L;//2026-12-17 00:00 UTC, the reference time of the stand-in's GRIB file

	@BeforeClass
	public static void downloadAndRead() throws Exception {
		TestServer.start();
		TestServer.offline();//the thread waits for the tile server until gribLink points at the test server
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped only around the constructor and restored in finally, so no later
		// output is captured.
		System.setOut(new PrintStream(log));
		try {
			grib = new MyGrib();
		} finally {
			System.setOut(out);
		}
		printed = log.toString();
		grib.gribLink = TestServer.url + "/grib";
		TestServer.online();
		for (int i = 0; i < 300 && (grib.coords == null || grib.coords[8][4].wtos.size() < 2); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void downloaderBuildsTheGrid() {
		assertTrue(printed.contains("Grib inited"));
		// The downloaded copy must be the same length as the served file.
		assertEquals(new File("../stubs/DNMI-Norwsea.grb").length(), new File("gribFile/DNMI-Norwsea.grb").length());
		assertEquals(5, grib.nLat);
		assertEquals(9, grib.nLon);
		// The grid runs from 62°N 0°E to 66°N 8°E in 1-degree steps: 5 latitudes by 9 longitudes.
		assertEquals(62.0, grib.coords[0][0].lat, 1e-4);
		assertEquals(0.0, grib.coords[0][0].lon, 1e-4);
		assertEquals(66.0, grib.coords[8][4].lat, 1e-4);
		assertEquals(8.0, grib.coords[8][4].lon, 1e-4);
		assertEquals(2, grib.coords[8][4].wtos.size());
	}

	@Test
	public void weatherIsBlendedFromTheFourCornersAndTwoTimes() {
		// The stand-in's fields are linear in latitude, longitude and forecast time.
		Weather w = grib.getWeatherData(63.25, 2.75, new Date(t0 + 3 * hour / 2));
		// Each expected value is built from 2.75 degrees east of 0, 1.25 degrees north of 62, and
		// a time term of 0.25.
		assertEquals(273.16 + 2.75 + 2 * 1.25 + 6 * 0.25, w.tmp, 1e-3);
		assertEquals(101000 + 100 * 2.75 + 10 * 1.25 + 200 * 0.25, w.prmsl, 1e-2);
		assertEquals(1 + 0.5 * 2.75 + 0.25, w.ugrd, 1e-3);
		assertEquals(2 + 0.25 * 1.25 - 0.25, w.vgrd, 1e-3);
		assertEquals(1 + 0.1 * 2.75 + 0.2 * 1.25 + 0.5 * 0.25, w.htsgw, 1e-3);
		assertEquals(180 + 5 * 2.75 + 10 * 0.25, w.dirpw, 1e-3);
		assertEquals(8 + 0.5 * 1.25 + 0.25, w.perpw, 1e-3);

		// Points north of 66 or west of 0, and the times t0 and t0 plus 7 hours, all fall outside
		// the data and return null.
		assertNull(grib.getWeatherData(67.0, 2.75, new Date(t0 + hour)));
		assertNull(grib.getWeatherData(63.25, -1.0, new Date(t0 + hour)));
		assertNull(grib.getWeatherData(63.25, 2.75, new Date(t0)));
		assertNull(grib.getWeatherData(63.25, 2.75, new Date(t0 + 7 * hour)));
	}

	@Test
	public void weatherIsRead() {
		Weather w = new Weather();
		w.ugrd = 0.3;
		// A wind of 0.3 m/s is drawn as a circle 7 pixels high.
		assertEquals(7, w.getWindArrow().getBounds2D().getHeight(), 1e-9);//a circle
		w.ugrd = 3;
		w.vgrd = 4;
		// u=3 and v=4 give 5 m/s, and atan2(3, 4) is 36.87 degrees.
		assertEquals(5, w.getWindMS(), 1e-9);
		assertEquals(36.87, w.getWindDir(), 1e-2);
		assertEquals(7, w.getWindArrow().getBounds2D().getWidth(), 1e-9);
		assertTrue(w.getWindArrow().getBounds2D().getHeight() < 3);//an arrow
		w.tmp = 283.15;
		// 283.15 K is 10 °C.
		assertEquals(10.0, w.getTemperatureC(), 1e-9);
		w.dirpw = 200;
		assertEquals(200, w.getWaveDir(), 0);
	}
}
