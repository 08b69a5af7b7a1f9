/*
 * Builds an AIS message 9 NMEA sentence that carries an SOTDMA communication state. getAIVDM
 * copies its arguments into inherited fields, encodes each one as fixed-width binary through
 * getBin, and concatenates them into 168 bits. It converts these six at a time into payload
 * characters and wraps the payload in a single-fragment !AIVDM sentence on channel A, ending in a
 * checksum.
 */
package vdm;

import program.Service;

public class Message9_Sotdma extends Message9 {
	public String getAIVDM(int _REPEAT, int _MMSI, int _ALTITUDE, int _SOG, int _POS_ACC, double _LAT, double _LON, int _COG, int _UTC_SEC,
			int _REGIONAL, int _DTE, int _SPARE, int _ASSIGNED, int _RAIM, int _COMM_STATE, int _SYNC_STATE, int _SLOT_TIMEOUT, int _SUB_MESSAGE) {
		super.getAIVDM(9, _REPEAT, _MMSI);

		altitude = _ALTITUDE;
		// SOG is in whole knots in 10 bits and COG is scaled by 10 into 12 bits. Values past 1023
		// or 4095 lose their high bits.
		sog = _SOG;
		pos_acc = _POS_ACC;
		
		// Position stores degrees times 600000, truncated, and getBin keeps only the low 27 or 28
		// bits, so a negative coordinate goes out as two's complement.
		pos = new Position();
		pos.setLatitude(_LAT);
		pos.setLongitude(_LON);

		cog = _COG * 10;
		utc_sec = _UTC_SEC;
		regional = _REGIONAL;
		dte = _DTE;
		spare = _SPARE;
		assigned = _ASSIGNED;
		raim = _RAIM;
		comm_state = _COMM_STATE;

		sotdma_state = new Sotdma();
		sotdma_state.sync_state = _SYNC_STATE;
		sotdma_state.slot_timeout = _SLOT_TIMEOUT;
		sotdma_state.sub_message = _SUB_MESSAGE;
		
		String _msgType = getBin(msgid, 6);
		String _repeat = getBin(repeat, 2);
		String _mmsi = getBin(mmsi, 30);
		String _altitude = getBin(altitude, 12);
		String _sog = getBin(sog, 10);
		String _pos_acc = getBin(pos_acc, 1);	
		String _lat = getBin(pos.latitude, 27);
		String _lon =  getBin(pos.longitude, 28);
		String _cog = getBin(cog, 12);
		String _utc_sec = getBin(utc_sec, 6);
		String _regional = getBin(regional, 8);
		String _dte = getBin(dte, 1);
		String _spare = getBin(spare, 3);
		String _assigned = getBin(assigned, 1);
		String _raim = getBin(raim, 1);
		String _comm_state = getBin(comm_state, 1);
		String _sync_state = getBin(sotdma_state.sync_state, 2);
		String _slot_timeout = getBin(sotdma_state.slot_timeout, 3);
		// The three SOTDMA fields take 2, 3 and 14 bits, which brings the payload from 149 to 168
		// bits.
		String _sub_message = getBin(sotdma_state.sub_message, 14);
		
		String binTotal = _msgType.concat(_repeat).concat(_mmsi).concat(_altitude).concat(_sog).concat(_pos_acc).concat(_lon)
								  .concat(_lat).concat(_cog).concat(_utc_sec).concat(_regional).concat(_dte).concat(_spare).concat(_assigned)
								  .concat(_raim).concat(_comm_state).concat(_sync_state).concat(_slot_timeout).concat(_sub_message);
		
		if (binTotal.length() != 168) {
			System.err.println("Message09, feil bitlengde - " + binTotal.length());
			return "";
		}
		System.out.println(1);
		
		String nmea = "";
		// 168 bits give exactly 28 characters, and the loop needs that multiple of 6 to finish.
		while (binTotal.length() > 0) {
			if (binTotal.length() > 5) {				
				String nextBits = binTotal.substring(0, 6);
				int dec = Integer.parseInt(nextBits, 2);
				dec += 48;
				// Adding 48, plus 8 more above 87, turns 0 to 39 into '0' to 'W' and 40 to 63 into
				// '`' to 'w'; for example, 63 gives 111 + 8 = 119, which is 'w'.
				if (dec > 87) dec += 8;
				char c = (char) dec;
				nmea = nmea.concat(String.valueOf(c));
				binTotal = binTotal.substring(6);
			}
		}
		nmea = "!AIVDM,1,1,,A,".concat(nmea).concat(",0");
		// Service computes the checksum over the text up to and including ",0".
		nmea = nmea.concat("*").concat(Service.calculateChecksum(nmea));
		System.out.println(nmea);
		return nmea;
	}
}
