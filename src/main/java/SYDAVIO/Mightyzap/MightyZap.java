/*
 * Package-visible fields that hold the packet indexes, exchange status and buffers.
 * PacketRulesTest reaches them through the static SerialTest.MZap, so all SerialTest objects see
 * one copy.
 */
package SYDAVIO.Mightyzap;

// The state SerialTest keeps between packets: layout, status and buffers.
public class MightyZap {

	// packet layout; starts as type 1, as setPacketType(1) sets it
	int mPacketType = 1;
	/**
	 * Three header bytes come first, so the id is at 3 and the length at 4; the instruction (sent)
	 * or error (received) is at 5.
	 */
	int mPktIdIndex = 3;
	int mPktLengthIndex = 4;
	int mPktInstIndex = 5;
	int mPktErrorIndex = 5;

	// status of the last exchange
	int mIRPtxrxStatus = 0;
	int mBusUsed = 0;
	int mRxLength = 0;
	int mCommStatus = 0;

	// above 1, a write waits for the status reply
	int gbIRPStatusReturnLevel = 2;

	// the packet built by initPacket and pushByte
	int mbIDForPacketMaking = 0;
	int mbInstructionForPacketMaking = 0;
	int mbLengthForPacketMaking = 0;

	// 256 parameters plus 7 framing bytes; a reply of up to 65535 bytes
	int[] mTxBuffer = new int[256 + 7];
	int[] mRxBuffer = new int[65535];
	int[] mParamBuffer = new int[256 + 7];
}
