/*
 * Builds an AIS message 9 NMEA sentence that carries an ITDMA communication state, from values the
 * caller supplies. getAIVDM stores each argument in inherited fields and turns each into a
 * fixed-width bit string with getBin. It joins them into a 168-bit payload, maps every 6 bits to
 * one payload character, and wraps the result in an !AIVDM sentence with a checksum.
 */
package vdm;

import program.Service;

public class Message9_Itdma extends Message9 {
	public String getAIVDM(int _REPEAT, int _MMSI, int _ALTITUDE, int _SOG, int _POS_ACC, double _LAT, double _LON, int _COG, int _UTC_SEC,
			int _REGIONAL, int _DTE, int _SPARE, int _ASSIGNED, int _RAIM, int _COMM_STATE, int _SYNC_STATE, int _SLOT_INC, int _NUM_SLOTS, int _KEEP_FLAG) {

		super.getAIVDM(9, _REPEAT, _MMSI);

		altitude = _ALTITUDE;
		// SOG is in whole knots in a 10-bit field.
		sog = _SOG;
		pos_acc = _POS_ACC;

		// Degrees are scaled by 600000 and truncated, and getBin keeps the low 27 or 28 bits, so a
		// negative coordinate is sent as two's complement.
		pos = new Position();
		pos.setLatitude(_LAT);
		pos.setLongitude(_LON);
		
		// COG is taken in whole degrees and sent in tenths, so 123 becomes 1230.
		cog = _COG * 10;
		utc_sec = _UTC_SEC;
		regional = _REGIONAL;
		dte = _DTE;
		spare = _SPARE;
		assigned = _ASSIGNED;
		raim = _RAIM;
		comm_state = _COMM_STATE;

		itdma_state = new Itdma();
		itdma_state.sync_state = _SYNC_STATE;
		itdma_state.slot_inc = _SLOT_INC;
		itdma_state.num_slots = _NUM_SLOTS;
		itdma_state.keep_flag = _KEEP_FLAG;
		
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
		String _sync_state = getBin(itdma_state.sync_state, 2);
		String _slot_inc = getBin(itdma_state.slot_inc, 13);
		String _num_slots = getBin(itdma_state.num_slots, 3);
		String _keep_flag = getBin(itdma_state.keep_flag, 1);
		
		// Longitude comes before latitude in the bit order, and the field widths sum to 168 bits,
		// or 28 characters.
		String binTotal = _msgType.concat(_repeat).concat(_mmsi).concat(_altitude).concat(_sog).concat(_pos_acc).concat(_lon)
				.concat(_lat).concat(_cog).concat(_utc_sec).concat(_regional).concat(_dte).concat(_spare).concat(_assigned)
				.concat(_raim).concat(_comm_state).concat(_sync_state).concat(_slot_inc).concat(_num_slots).concat(_keep_flag);
		
		if (binTotal.length() != 168) {
			System.err.println("Message09, feil bitlengde - " + binTotal.length());
			return "";
		}
		System.out.println(1);

		String nmea = "";
		// Each pass removes 6 bits, so the loop ends only on a multiple of 6, which the 168-bit
		// check above ensures.
		while (binTotal.length() > 0) {
			if (binTotal.length() > 5) {				
				String nextBits = binTotal.substring(0, 6);
				int dec = Integer.parseInt(nextBits, 2);
				dec += 48;
				// Values 0 to 39 become '0' to 'W', and 40 to 63 skip eight codes to '`' to 'w';
				// for example, 40 gives 88, then 96.
				if (dec > 87) dec += 8;
				char c = (char) dec;
				nmea = nmea.concat(String.valueOf(c));
				binTotal = binTotal.substring(6);
			}
		}
		nmea = "!AIVDM,1,1,,A,".concat(nmea).concat(",0");
		nmea = nmea.concat("*").concat(Service.calculateChecksum(nmea));
		System.out.println(nmea);
		return nmea;
	}
}
