/*
 * Holds the message id, repeat indicator and MMSI that AIS message classes share. parse reads them
 * from a Sixbit reader, getAIVDM sets them for encoding, and the getBin helpers render values as
 * fixed-width bit strings.
 */
package vdm;

public class Messages {
	protected int msgid;
	protected int repeat;
	protected long mmsi;

	public int msgid() {
		return msgid;
	}

	public int repeat() {
		return repeat;
	}

	public long userid() {
		return mmsi;
	}

	/**
	 * The caller has already read the message id, so this consumes the next 2 and then 30 bits.
	 */
	public void parse (int msgid, Sixbit six_state) throws SixbitsExhaustedException {
		this.msgid = msgid;
		repeat = (int) six_state.get(2);
		mmsi = six_state.get(30);
	}
	
	public void getAIVDM(int _msgid, int _REPEAT, long _MMSI) {
		msgid = _msgid;
		repeat = _REPEAT;
		mmsi = _MMSI;
	}
	
	/**
	 * Left-pads with zeros, then keeps the last bits characters, so getBin(5, 6) gives "000101";
	 * higher bits are dropped, and a negative value comes out as two's complement.
	 */
	protected String getBin(int value, int bits) {
		String retur = "";
		for (int i = 0; i < bits; i++) {
			retur = retur.concat("0");
		}
		String bin8Value = Integer.toBinaryString(value);
		retur = retur.concat(bin8Value);
		retur = retur.substring(retur.length() - bits, retur.length());
		return retur;
	}
	
	protected String getBin(long value, int bits) {
		String retur = "";
		for (int i = 0; i < bits; i++) {
			retur = retur.concat("0");
		}
		String bin8Value = Long.toBinaryString(value);
		retur = retur.concat(bin8Value);
		retur = retur.substring(retur.length() - bits, retur.length());
		return retur;
	}
	
	protected String getBin(String value, int bits) {
		String retur = "";
		for (int i = 0; i < bits; i++) {
			retur = retur.concat("0");
		}
		
		// keep the lower 6 bits of every byte
		byte[] bytes = value.getBytes();
		StringBuilder binary = new StringBuilder();
		for (byte b : bytes)
		{
		   int val = b;
		   for (int i = 0; i < 8; i++)
		   {
			   if (i > 1) binary.append((val & 128) == 0 ? 0 : 1);
		      val <<= 1;
		   }
		}
		// 'A' gives 000001; the padding appends 100000, which is value 32, until the length
		// reaches bits, and a longer value is never shortened.
		retur =  binary.toString();
		while(retur.length() < bits) retur = retur.concat("100000");
		return retur;
	}
}
