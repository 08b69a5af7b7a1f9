/*
 * Tests vessel tracking in AISdb and the Vessel colours against TestServer. The shared GUI gets a
 * DensityGUI whose repaint only counts calls, so updates can be checked for repaint requests
 * without any drawing. shipDB.txt is deleted first so ship types stored by earlier runs don't leak
 * in.
 */
package density.ais;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import program.GUI;
import program.Service;
import program.TestServer;
import program.faner.DensityGUI;

public class AISdbTest {
	static GUI gui;
	static int repaints = 0;

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		new File("shipDB.txt").delete();
		gui = new GUI();
		gui.densityGUI = new DensityGUI() {
			public void repaint() {
				repaints++;
			}
		};
	}

	@Test
	public void vesselsAreTracked() throws Exception {
		// The name and type are put in the register so the first position report for this MMSI
		// picks them up.
		Service.accessShipDB(new Vessel(257000300, "NORNE", 30, ""));
		AISdb db = new AISdb(gui);
		Vector<Vessel> vessels = db.newVessel(new Vessel(257000300, 63.0, 8.0, 90, 10), true);
		assertEquals(1, vessels.size());
		assertEquals("NORNE", vessels.get(0).name);
		assertEquals(30, vessels.get(0).shipType);

		// A second position report for the same MMSI updates that vessel and adds a second track
		// point.
		vessels = db.newVessel(new Vessel(257000300, 63.1, 8.1, 95, 11), true);
		assertEquals(63.1, vessels.get(0).lat, 0);
		assertEquals(95, vessels.get(0).heading, 0);
		assertEquals(2, vessels.get(0).trackPoints.size());

		// A call with false carries name, type and destination, and these replace the old values.
		vessels = db.newVessel(new Vessel(257000300, "NORNE II", 31, "BERGEN"), false);
		assertEquals("NORNE II", vessels.get(0).name);
		assertEquals(31, vessels.get(0).shipType);
		assertEquals("BERGEN", vessels.get(0).destination);

		// A report with MMSI 0 is not added, so the list still holds one vessel.
		assertEquals(1, db.newVessel(new Vessel(0, 60.0, 5.0, 0, 0), true).size());
		// The last update is set 11 minutes back, so the next call drops the vessel and vesselDB
		// ends up empty.
		db.vesselDB.get(0).lastUpdate = new Date(System.currentTimeMillis() - 11 * 60 * 1000);
		db.newVessel(new Vessel(-1), false);
		assertTrue(db.vesselDB.isEmpty());
		assertTrue(repaints >= 5);
	}

	@Test
	public void unknownShipTypeIsLookedUpAndKept() throws Exception {
		AISdb db = new AISdb(gui);
		// 257000100 is not in the register, so type 70 is fetched from the ship-type service and
		// stored. A fresh Vessel for that MMSI then shows 70.
		assertEquals(70, db.newVessel(new Vessel(257000100, 63.0, 8.0, 0, 0), true).get(0).shipType);
		assertEquals(70, new Vessel(257000100, 63.0, 8.0, 0, 0).shipType);

		// The service answers unknown for 257000200, so its type stays 0 both in the list and in
		// the register.
		assertEquals(0, db.newVessel(new Vessel(257000200, 63.0, 8.0, 0, 0), true).get(1).shipType);
		assertEquals(0, new Vessel(257000200, 63.0, 8.0, 0, 0).shipType);
	}

	@Test
	public void colourFollowsShipType() {
		Vessel v = new Vessel(257000400, "X", 30, "");
		assertSame(Vessel.brown, v.getColor());
		assertEquals("ship_grey_small.png", v.getShipImageFileName(v.getColor()));
		assertEquals("brown1_90.png", v.getShipImageFileNameMT(v.getColor()));
		// Types 75 and 130 pick other image names, and 200 has no colour.
		v.shipType = 75;
		assertEquals("ship_green_small.png", v.getShipImageFileName(v.getColor()));
		assertEquals("lightgreen1_90.png", v.getShipImageFileNameMT(v.getColor()));
		v.shipType = 130;
		assertEquals("ship_pink_small.png", v.getShipImageFileName(v.getColor()));
		assertEquals("lightgray1_90.png", v.getShipImageFileNameMT(v.getColor()));
		v.shipType = 200;
		assertNull(v.getColor());
	}
}
