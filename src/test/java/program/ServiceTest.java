/*
 * Checks the NMEA checksum rules, and checks that the ship register in shipDB.txt in the working
 * folder keeps one line per MMSI.
 */
package program;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import density.ais.Vessel;

public class ServiceTest {

	@Test
	public void checksumCoversTheTextBetweenStartAndStar() {
		assertEquals("31", Service.calculateChecksum("$GPGLL,4916.45,N,12311.12,W,225444,A*31"));
		// 'A' (65) XOR 'C' (67) is 2, with or without a leading '!'.
		assertEquals("02", Service.calculateChecksum("!AC"));
		assertEquals("02", Service.calculateChecksum("AC"));
	}

	@Test
	public void shipRegisterReplacesTheLineOfAnMmsi() throws Exception {
		Service.accessShipDB(new Vessel(257000900, "FIRST", 30, ""));
		// A name containing a comma survives, because a line is split into at most three parts.
		Service.accessShipDB(new Vessel(257000900, "SECOND, AS", 52, ""));
		Vessel v = Service.accessShipDB(new Vessel(257000900));
		assertEquals("SECOND, AS", v.name);
		assertEquals(52, v.shipType);
		assertEquals(1, Files.readAllLines(new File("shipDB.txt").toPath()).stream().filter(l -> l.startsWith("257000900,")).count());
		// An MMSI that was never stored returns the name "?".
		assertEquals("?", Service.accessShipDB(new Vessel(257000901)).name);
	}
}
