// Stands in for the actuator hardware, which is not attached here: it answers SerialTest's
// packets from a 256-byte control table. Run it behind a pty with socat:
//   socat pty,raw,echo=0,link=/tmp/ttyMZ0 EXEC:"java stubs/ActuatorStandIn.java 1"
// Packets come on standard input, replies go to standard output.

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

public class ActuatorStandIn {

	static int[] mTable = new int[256];

	public static void main(String[] args) throws IOException {
		DataInputStream mIn = new DataInputStream(System.in);
		OutputStream mOut = System.out;

		mTable[0] = 0xE8; // model number 1000, low byte first
		mTable[1] = 0x03;
		mTable[2] = 12; // version
		mTable[3] = (args.length > 0) ? Integer.parseInt(args[0]) : 0;
		System.err.println("ActuatorStandIn ready, id " + mTable[3]);

		try {
			while (true)
				answer(mIn, mOut);
		} catch (EOFException e) {
			// the other end closed
		}
	}

	// reads one packet and answers it
	static void answer(DataInputStream mIn, OutputStream mOut) throws IOException {
		// three 255 header bytes, then the id
		int bHeader = 0, bID;
		while ((bID = mIn.readUnsignedByte()) == 255 || bHeader < 3)
			bHeader = (bID == 255) ? bHeader + 1 : 0;

		int bLength = mIn.readUnsignedByte();
		int[] bPacket = new int[bLength];
		int bSum = bID + bLength;
		for (int i = 0; i < bLength; i++) {
			bPacket[i] = mIn.readUnsignedByte();
			if (i < bLength - 1)
				bSum += bPacket[i];
		}
		if (bLength < 2 || (~bSum & 0xff) != bPacket[bLength - 1])
			return;
		if (bID != mTable[3] && bID != 254)
			return;

		// instruction, address, then the count or the bytes to write
		int bInst = bPacket[0];
		int bAddress = (bLength > 2) ? bPacket[1] : 0;
		int[] bData = new int[0];
		int bError = 0;
		if (bInst == 241) {
			bID = mTable[3];
		} else if (bInst == 242 && bLength > 3) {
			bData = new int[bPacket[2]];
			for (int i = 0; i < bData.length; i++)
				bData[i] = mTable[(bAddress + i) & 0xff];
		} else if (bInst == 243) {
			for (int i = 2; i < bLength - 1; i++)
				mTable[(bAddress + i - 2) & 0xff] = bPacket[i];
			// the stand-in reaches the goal position at once
			mTable[140] = mTable[134];
			mTable[141] = mTable[135];
		} else {
			bError = 0x40;
		}
		if (bID == 254)
			return;
		reply(mOut, bID, bError, bData);
	}

	// 255 255 255, id, length, error, data, checksum
	static void reply(OutputStream mOut, int bID, int bError, int[] bData) throws IOException {
		int bSum = bID + bData.length + 2 + bError;
		mOut.write(new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) bID, (byte) (bData.length + 2), (byte) bError });
		for (int b : bData) {
			mOut.write(b);
			bSum += b;
		}
		mOut.write(~bSum & 0xff);
		mOut.flush();
	}
}
