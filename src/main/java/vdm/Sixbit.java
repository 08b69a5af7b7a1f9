/*
 * Reads bit fields out of an AIS six-bit armored payload, most significant bit first. init sets
 * the characters and resets the cursor, add appends characters from later fragments, and padBits
 * gives the fill bits in the last character. get then pulls the requested bits across character
 * boundaries and keeps the leftover bits of the current character in remainder. get_string reads
 * text on top of get.
 */
package vdm;

public class Sixbit {
	private String bits;
	private int bitsIndex;
	private int remainder;
	private int remainderLength;
	private int padBits;

	private final int[] pow2_mask = new int[] { 0, 1, 3, 7, 15, 31, 63 };

	public void init(String bits) {
		this.bits = bits;
		bitsIndex = 0;
		remainder = 0;
		remainderLength = 0;
		padBits = 0;
	}

	public void padBits(int padBits) {
		this.padBits = padBits;
	}

	public void add(String bits) {
		this.bits += bits;
	}
        
	public int bit_length() {
		return this.length() * 6 - padBits;
	}

	public int length() {
		return bits.length();
	}

	public int binfrom6bit(int ascii) throws IllegalArgumentException {
		// Valid characters are 0x30 to 0x57, which give 0 to 39, and 0x60 to 0x77, which give 40
		// to 63.
		if (ascii < 0x30 || ascii > 0x77 || (ascii > 0x57 && ascii < 0x60))
			throw new IllegalArgumentException("Illegal 6-bit ASCII value");		

		if (ascii < 0x60)
			return (ascii - 0x30) & 0x3f;
		else
			return (ascii - 0x38) & 0x3f;
	}

	public int binto6bit(int value) throws IllegalArgumentException {
		if (value > 0x3f)
			throw new IllegalArgumentException("Value is out of range (0-0x3F)");
		if (value < 0x28)
			return (value + 0x30);
		else
			return (value + 0x38);
	}
	
	/**
	 * Values below 32 map to '@' through '_', and 32 to 63 stay as space through '?'; for example,
	 * 1 gives 'A'.
	 */
	public int ais2ascii(int value) throws IllegalArgumentException {
		if (value > 0x3f)
			throw new IllegalArgumentException("Value is out of range (0-0x3F) : " + Integer.toHexString(value) + " - " + bits);
		if (value < 0x20)
			return (value + 0x40);
		else
			return (value);
	}

	public long get(int numbits) throws SixbitsExhaustedException {
		long result = 0;
		int fetch_bits = numbits;

		while (fetch_bits > 0) {
			// For example, get(2) on a fresh '1' (000001) returns 0 and leaves 0001 as a 4-bit
			// remainder for the next call.
			if (remainderLength > 0) {
				if (remainderLength > fetch_bits) {
					result <<= fetch_bits;
					result += (remainder >> (remainderLength - fetch_bits));
					remainderLength -= fetch_bits;
					remainder &= pow2_mask[remainderLength];
					fetch_bits = 0;
				} else {
					// adding the remaining bits
					result <<= remainderLength;
					result += remainder;

					fetch_bits -= remainderLength;
					remainder = 0;
					remainderLength = 0;
				}
			} else // getting 6 more bits
			{
				if (bitsIndex < bits.length()) {
					remainder = binfrom6bit(bits.charAt(bitsIndex));
					bitsIndex++;
					if (bitsIndex == bits.length()) {
						// Fill bits at the end of the last character are shifted out and not
						// counted.
						remainderLength = 6 - padBits;
						remainder >>= padBits;
					} else
						remainderLength = 6;
				} else
					break;
			}
		}
		//if we could not fetch the requested number of bits - 
		//bitstare is maybe exhaused..
		if (fetch_bits > 0) {
			// The bits consumed during this call are not put back before the exception.
			System.err.println(bits);
			System.err.println("fetch_bits : " + fetch_bits);
			System.err.println("numbits : " + numbits);
			System.err.println("result : " + result);
			throw (new SixbitsExhaustedException("Ran out of bits"));
		}

		return result;
	}

	public String get_string(int length) {
		char[] tmp_str = new char[length];

		for (int i = 0; i < length; i++) {
			try {
				long temp = get(6);
				tmp_str[i] = (char) ais2ascii((int)temp);
			} catch (SixbitsExhaustedException e) {
				// Once the bits run out, the remaining characters are filled with '_' instead of
				// throwing.
				for (int j = i; j < length; j++) {
					tmp_str[j] = '_';
				}
				return new String(tmp_str);
			}
		}
		return new String(tmp_str);
	}

}
