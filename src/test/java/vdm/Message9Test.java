/*
 * Round-trips AIS type 9 reports. Each sentence built by Message9_Sotdma or Message9_Itdma is
 * checked for its frame and checksum. Its payload is then read back field by field through Sixbit
 * in wire order, so each get must match the width of its field. sixbitFieldsAndErrors covers
 * Sixbit's bit reading, padding and errors, Sotdma on input that is too short, and Position's
 * range check.
 */
package vdm;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Message9Test {

	/** Checks the sentence's frame and checksum and reads the fields that both states share. */
	private Sixbit readCommon(String sentence) throws Exception {
		assertTrue(sentence, sentence.startsWith("!AIVDM,1,1,,A,"));
		String[] parts = sentence.split("[,*]");
		// 28 six-bit characters carry 168 bits with no pad bits.
		assertEquals(28, parts[5].length());
		assertEquals("0", parts[6]);
		int xor = 0;
		// The XOR runs from after '!' up to '*'.
		for (char c : sentence.substring(1, sentence.indexOf('*')).toCharArray()) xor ^= c;
		assertEquals(String.format("%02X", xor), parts[7]);

		Sixbit six = new Sixbit();
		six.init(parts[5]);
		Messages msg = new Messages();
		// The first 6 bits give the message ID; parse reads the header fields that follow from the
		// same Sixbit.
		msg.parse((int) six.get(6), six);
		assertEquals(9, msg.msgid());
		assertEquals(1, msg.repeat());
		assertEquals(257123456, msg.userid());
		assertEquals(150, six.get(12));//altitude
		assertEquals(150, six.get(10));//sog in knots
		assertEquals(1, six.get(1));
		Position pos = new Position();
		// Longitude (28 bits) comes before latitude (27 bits) in the payload.
		pos.setLongitude(six.get(28));
		pos.setLatitude(six.get(27));
		assertEquals(-70.25, pos.getLongitude(), 1e-6);
		assertEquals(-33.5, pos.getLatitude(), 1e-6);
		// A course of 123 degrees travels as 1230.
		assertEquals(1230, six.get(12));//cog * 10
		assertEquals(30, six.get(6));
		// Skips the 14 bits between the time stamp and comm_state without checking their values.
		six.get(8 + 1 + 3 + 1 + 1);
		assertEquals(1, six.get(1));//comm_state
		return six;
	}

	@Test
	public void sotdmaReportRoundTrips() throws Exception {
		String sentence = new Message9_Sotdma().getAIVDM(1, 257123456, 150, 150, 1, -33.5, -70.25, 123, 30, 0, 1, 0, 0, 1, 1, 2, 5, 1234);
		Sotdma state = new Sotdma();
		state.parse(readCommon(sentence));
		assertEquals(2, state.sync_state());
		assertEquals(5, state.slot_timeout());
		assertEquals(1234, state.sub_message());
	}

	@Test
	public void itdmaReportRoundTrips() throws Exception {
		String sentence = new Message9_Itdma().getAIVDM(1, 257123456, 150, 150, 1, -33.5, -70.25, 123, 30, 0, 1, 0, 0, 1, 1, 3, 4321, 5, 1);
		Sixbit six = readCommon(sentence);
		assertEquals(3, six.get(2));
		assertEquals(4321, six.get(13));
		assertEquals(5, six.get(3));
		assertEquals(1, six.get(1));
	}

	@Test
	public void sixbitFieldsAndErrors() throws Exception {
		Sixbit six = new Sixbit();
		six.init("w0w");
		// 'w' carries six 1-bits and '0' six 0-bits, so the 8-bit read crosses from one character
		// into the next.
		assertEquals(3, six.get(2));
		assertEquals(0xF0, six.get(8));//across two characters
		assertEquals(0, six.get(2));
		// After 12 of the 18 bits, two pad bits leave 4 bits to read.
		six.padBits(2);
		assertEquals(0xF, six.get(4));//the pad bits are not data
		try {
			six.get(1);
			fail();
		} catch (SixbitsExhaustedException e) {
		}

		six.init("ww");
		six.padBits(2);
		// Two 'w' give 12 ones; after two pad bits, 10 remain, which is 1023.
		assertEquals(1023, six.get(10));

		six.init("1");
		// Only one character is present; the two characters beyond it read back as '_'.
		assertEquals("A__", six.get_string(3));

		six.init("X");
		try {
			// get rejects 'X' with an IllegalArgumentException.
			six.get(6);
			fail();
		} catch (IllegalArgumentException e) {
		}

		six.init("000");
		try {
			// Three characters give 18 bits, one fewer than the 2+3+14 bits that an SOTDMA state
			// needs.
			new Sotdma().parse(six);
			fail();
		} catch (AISMessageException e) {
		}

		Position pos = new Position();
		pos.setLatitude(91.0);
		pos.setLongitude(10.0);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log));
		try {
			assertFalse(pos.isPosValid());
		} finally {
			System.setErr(err);
		}
		// Latitude 91 is out of range. The check prints the position to standard error, which is
		// captured here.
		assertTrue(log.toString().contains("Corrupt position : 91.0/10.0"));
	}
}
