/*
 * Unit tests of packet framing and reply checks. Each test swaps SerialTest's static streams for
 * byte arrays, so no port or actuator is needed.
 */
package SYDAVIO.Mightyzap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

// The packet rules the jobs rest on, with byte arrays in place of the port.
public class PacketRulesTest {

	SerialTest mServo = new SerialTest();
	ByteArrayOutputStream mSent = new ByteArrayOutputStream();

	// the reply can be read once a packet is sent, as from a port
	void reply(int... bReply) {
		byte[] b = new byte[bReply.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) bReply[i];
		mSent.reset();
		// outStream and inStream are static, so every test sets them again before it exchanges a
		// packet.
		SerialTest.outStream = mSent;
		SerialTest.inStream = new ByteArrayInputStream(b) {
			public synchronized int available() {
				// The stream reports 0 bytes until the packet is written, so a reply cannot be
				// read before the packet goes out.
				return (mSent.size() > 0 ? super.available() : 0);
			}
		};
	}

	@Test
	public void txPacketFraming() throws Exception {
		reply();
		SerialTest.MZap.mParamBuffer[0] = 3;
		SerialTest.MZap.mParamBuffer[1] = 5;
		// The packet has 9 bytes: 3 header, id, length, instruction, 2 parameters and checksum.
		// The length is 2 parameters plus 2 = 4, and the checksum is ~(1+4+243+3+5) & 0xff = 0xFF,
		// which is -1 as a byte.
		assertEquals(9, mServo.txPacket(1, 243, 2));
		assertArrayEquals(new byte[] { -1, -1, -1, 1, 4, (byte) 243, 3, 5, -1 }, mSent.toByteArray());
	}

	@Test
	public void badRepliesFailReadByte() throws Exception {
		// The checksum is ~(1+3+0+9) & 0xff = 242, and the data byte 9 is returned.
		reply(255, 255, 255, 1, 3, 0, 9, 242);
		assertEquals(9, mServo.readByte(1, 2));

		// Each reply breaks one rule. The length case keeps a valid checksum, ~(1+4+0+9) = 241,
		// but it claims one byte more than the reply carries.
		int[][] bReplies = {
				{ 254, 255, 255, 1, 3, 0, 9, 242 }, // header
				{ 255, 255, 255, 2, 3, 0, 9, 241 }, // id
				{ 255, 255, 255, 1, 4, 0, 9, 241 }, // length field
				{ 255, 255, 255, 1, 3, 0, 9, 243 }, // checksum
		};
		for (int[] bReply : bReplies) {
			reply(bReply);
			assertEquals(0xFF, mServo.readByte(1, 2));
			// Bit 0x80 of the status is expected to mark a failed exchange.
			assertNotEquals(0, mServo.getTxRxStatus() & 0x80);
		}
	}

	@Test
	public void noReplyFailsReadint() throws Exception {
		reply();
		// An empty reply makes a 2-byte read give 0xFFFF.
		assertEquals(0xFFFF, mServo.readint(1, 140));
	}
}
