/*
 * Checked exception that Sixbit.get throws when fewer bits remain than requested.
 */
package vdm;

class SixbitsExhaustedException extends Exception {
	public SixbitsExhaustedException() {
	}

	public SixbitsExhaustedException(String str) {
		super(str);
	}
}
