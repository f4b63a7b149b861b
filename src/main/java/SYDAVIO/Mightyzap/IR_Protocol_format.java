/*
 * Masks and shifts give the low and high byte of a value and join two bytes back into a value.
 */
package SYDAVIO.Mightyzap;

// Splits 16-bit values into the bytes of a packet and joins them back.
public class IR_Protocol_format {

	public int IRP_LOBYTE(int value) {
		return (value & 0xff);
	}

	public int IRP_HIBYTE(int value) {
		return ((value >> 8) & 0xff);
	}

	/**
	 * bLow is ORed unmasked, so it must already be 0–255; for example, bLow 3 and bHigh 2 give
	 * 0x0203.
	 */
	public int IRP_MAKEint(int bLow, int bHigh) {
		return ((bHigh << 8) | bLow);
	}
}
