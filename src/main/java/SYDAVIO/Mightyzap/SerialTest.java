/*
 * Drives serial-bus actuators through an RXTX serial port: connect opens and configures the port,
 * and every other I/O method needs that first. Outgoing packets are built in the shared static
 * MZap buffers: three 255 header bytes, id, length, instruction, parameters and an inverted
 * checksum. txPacket writes them byte by byte, and rxPacket polls the input stream for the reply
 * and validates it. txRxPacket pairs one send with the reply length expected for that instruction
 * and id, and records the outcome in MZap.mIRPtxrxStatus. The register accessors and the
 * initPacket/push/txrxPacket builder are thin layers over readByte, readint, writeByte, writeint
 * and txRxPacket.
 */
package SYDAVIO.Mightyzap;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialTest {

	/**
	 * Direction selectors for CalStroke, which reads address 24 + dir * 2, so Short/Lowest reads
	 * 24, Long/Highest reads 26 and Center/Middle reads 28.
	 */
	static final int Short = 0;
	static final int Lowest = Short;
	static final int Highest = 1;
	static final int Long = Highest;
	static final int Center = 2;
	static final int Middle = Center;
	static final int Low = 0;
	static final int High = 1;
	static final int dGain = 0;
	static final int iGain = 1;
	static final int pGain = 2;

	/**
	 * Each colour is a single bit, so colours can be OR'd together; off clears every bit.
	 */
	static final int off = 0;
	static final int RED = 2;
	static final int GREEN = 4;
	static final int BLUE = 8;

	/**
	 * Static, so all instances share one port and one pair of streams; connect assigns them and
	 * the I/O methods read them without null checks.
	 */
	static SerialPort serialPort = null;
	static OutputStream outStream = null;
	static InputStream inStream = null;

	/**
	 * Holds the tx, rx and parameter buffers, the header indices and the status fields that every
	 * packet method reads and writes, so calls from different threads or instances share it.
	 */
	static MightyZap MZap = new MightyZap();
	static IR_Protocol_format IR_format = new IR_Protocol_format();

	public static long EndTime;
	public static long startTime;

	/**
	 * Returns 1 on success and -1 if the port is owned elsewhere or is not a serial port; an
	 * unknown name makes getPortIdentifier throw. The open timeout is 0 ms.
	 */
	public int connect(String portName, int baudrate) throws Exception {
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		if (portIdentifier.isCurrentlyOwned()) {
			return -1;
		} else {
			CommPort commPort = portIdentifier.open(this.getClass().getName(), 0);
			if (commPort instanceof SerialPort) {
				serialPort = (SerialPort) commPort;
				// 시리얼포트 opened, data 8bit, stop 1bit, parity none
				// a rate the port refuses releases it again
				try {
					serialPort.setSerialPortParams(baudrate, SerialPort.DATABITS_8,
							SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
				} catch (Exception e) {
					serialPort.close();
					throw e;
				}
				// Resets the header indices to the type-1 layout on every connect, so any earlier
				// setPacketType(2) is lost.
				setPacketType(1);
				outStream = serialPort.getOutputStream();
				inStream = serialPort.getInputStream();
				return 1;
			}
			return -1;
		}
	}

	/**
	 * Needs a prior successful connect, because serialPort is still null before one.
	 */
	public void close() { 
			serialPort.close();
	}

	public void writeRaw(int bData) throws Exception {
		// Keeps only the low 8 bits, so negative values such as an inverted checksum go out as one
		// byte: ~0x185 is sent as 0x7A.
		outStream.write(bData & 0xff);
	}

	/**
	 * Returns 0 when nothing is waiting, which looks the same as a received zero byte; rxPacket
	 * only calls it after available() reports data.
	 */
	public int readRaw() throws Exception {
		int temp = 0;

		if (inStream.available() > 0)
			temp = inStream.read();

		return temp;
	}

	/**
	 * Drops unread input so a late or partial reply is not taken as the start of the next one.
	 */
	public void clearBuffer() throws Exception {
		while (inStream.available() > 0) {
			inStream.read();
		}
	}

	public void setPacketType(int type) {
		// Layout type 2 moves id, length, instruction and error one byte or more to the right;
		// rxPacket, txRxPacket and getError use these indices, while txPacket always writes the
		// type-1 positions.
		MZap.mPacketType = type;

		// header field positions differ between packet protocol versions
		if (MZap.mPacketType == 2) {
			MZap.mPktIdIndex = 4;
			MZap.mPktLengthIndex = 5;
			MZap.mPktInstIndex = 7;
			MZap.mPktErrorIndex = 8;
		} else {
			MZap.mPktIdIndex = 3;
			MZap.mPktLengthIndex = 4;
			MZap.mPktInstIndex = 5;
			MZap.mPktErrorIndex = 5;
		}
	}

	public int getPacketType() {
		return MZap.mPacketType;
	}

	public int checkPacketType() {
		return (0);
	}

	public int getTxRxStatus() {
		// Bit 0 means the whole packet was written, bit 7 a bad or missing reply, and bit 1 a
		// completed exchange; success overwrites the other bits.
		return MZap.mIRPtxrxStatus;
	}

	public int getResult() {
		return (getTxRxStatus());
	}

	// the bits of errbit set in the error byte of the last reply
	public int getError(int errbit) {
		// Masks the reply's error byte, index 5 in the type-1 layout, so a non-zero result means
		// at least one requested bit was set.
		return (MZap.mRxBuffer[MZap.mPktErrorIndex] & errbit);
	}

	public int Dummy(int tmp) {
		return (tmp);
	}

	// busy-wait delay
	public void nDelay(int nTime) {
		// Spins Dummy calls, so the delay length depends on CPU and JIT speed; nDelay(0) returns
		// at once.
		for (int max = 0; max < nTime; max++) {
			Dummy(0);
		}
	}

	/**
	 * Builds the frame in mTxBuffer from mParamBuffer, which callers must fill first, and returns
	 * the byte count sent, parameters + 7.
	 */
	public int txPacket(int bID, int bInstruction, int bParameterLength)
			throws Exception {
		int bCount, bCheckSum, bPacketLength;

		MZap.mTxBuffer[0] = 255;
		MZap.mTxBuffer[1] = 255;
		MZap.mTxBuffer[2] = 255;

		MZap.mTxBuffer[3] = bID;
		// The length byte counts the parameters plus instruction and checksum, so two parameters
		// give 4.
		MZap.mTxBuffer[4] = bParameterLength + 2;
		MZap.mTxBuffer[5] = bInstruction;

		int offsetParamIndex = 6;
		bPacketLength = bParameterLength + 3 + 4;

		for (bCount = 0; bCount < bParameterLength; bCount++) {
			MZap.mTxBuffer[bCount + offsetParamIndex] = MZap.mParamBuffer[bCount];
		}

		bCheckSum = 0;
		// Sums id, length, instruction and parameters; for id 1, read 242, params 140 and 2 the
		// sum is 389 (0x185), and the loop leaves bCount on the last slot.
		for (bCount = 3; bCount < (bPacketLength - 1); bCount++)
			bCheckSum += MZap.mTxBuffer[bCount];

		// Stores the inverted sum as an int; writeRaw later keeps its low byte, 0x185 giving 122,
		// so all bytes from id to checksum add up to 255 mod 256.
		MZap.mTxBuffer[bCount] = ~bCheckSum;

		// send the packet byte by byte
		for (bCount = 0; bCount < bPacketLength; bCount++) {
			writeRaw(MZap.mTxBuffer[bCount]);
		}

		return (bPacketLength);
	}

	/**
	 * Reads up to bRxLength bytes, stopping early on timeout, then validates the reply; returns
	 * the count read, or 0 if validation failed.
	 */
	public int rxPacket(int bRxLength) throws Exception {
		int bCount, bLength, bChecksum;
		long ulCounter;
		long ulTimeLimit;
		int bTimeout;

		bTimeout = 0;

		// 255 and 65535 are the broadcast lengths txRxPacket requests; they allow 2048000 polls
		// per byte instead of 16000, each poll spinning nDelay(120000).
		if (bRxLength == 255 || bRxLength == 65535)
			ulTimeLimit = 2048000L;
		else
			ulTimeLimit = 16000L;

		for (bCount = 0; bCount < bRxLength; bCount++) {
			ulCounter = 0;
			while (inStream.available() <= 0) {
				nDelay(120000);
				if ((ulCounter++) > ulTimeLimit) {
					bTimeout = 1;
					System.out.println("Receive Error!!");
					break;
				}
				nDelay(0);
			}

			if (bTimeout > 0)
				break;

			MZap.mRxBuffer[bCount] = readRaw();
		}

		bLength = bCount;
		bChecksum = 0;

		// Validation is skipped when the sent packet's id slot holds 254 or when 3 or fewer bytes
		// arrived; this first pass only sets status bit 7 and does not mask the sum to 8 bits.
		if ((MZap.mTxBuffer[MZap.mPktIdIndex] != 254)
				&& (bLength > 3))
			if ((MZap.mRxBuffer[0] != 255)
					|| (MZap.mRxBuffer[1] != 255)
					|| (MZap.mRxBuffer[2] != 255))
				MZap.mIRPtxrxStatus |= 1 << 7;
			else if (MZap.mRxBuffer[MZap.mPktIdIndex] != MZap.mTxBuffer[MZap.mPktIdIndex])
				MZap.mIRPtxrxStatus |= 1 << 7;
			else if (MZap.mRxBuffer[MZap.mPktLengthIndex] != (bLength - MZap.mPktInstIndex))
				MZap.mIRPtxrxStatus |= 1 << 7;
			else {
				for (bCount = 3; bCount < bLength; bCount++)
					bChecksum += MZap.mRxBuffer[bCount];

				if (bChecksum != 0xff)
					MZap.mIRPtxrxStatus |= 1 << 7;
			}

		// Repeats the same checks, printing the cause, discarding pending input and returning 0 on
		// the first failure.
		if ((MZap.mTxBuffer[MZap.mPktIdIndex] != 254)
				&& (bLength > 3)) {
			if ((MZap.mRxBuffer[0] != 255)
					|| (MZap.mRxBuffer[1] != 255)
					|| (MZap.mRxBuffer[2] != 255)) {
				System.out.println("Wrong Header");
				MZap.mIRPtxrxStatus |= 1 << 7;
				clearBuffer();
				return (0);
			} else if (MZap.mRxBuffer[MZap.mPktIdIndex] != MZap.mTxBuffer[MZap.mPktIdIndex]) {
				System.out.println("[Error:TxID != RxID]");
				// if packet was received incorrectly, clear the input buffer.
				MZap.mIRPtxrxStatus |= 1 << 7;
				clearBuffer();
				return (0);
			} else if (MZap.mRxBuffer[MZap.mPktLengthIndex] != (bLength - MZap.mPktInstIndex)) {
				System.out.println("RxLength Error");
				// if packet was received incorrectly, clear the input buffer.
				MZap.mIRPtxrxStatus |= 1 << 7;
				clearBuffer();
				return (0);
			} else {
				bChecksum = 0;
				for (bCount = 3; bCount < bLength; bCount++)
					bChecksum += MZap.mRxBuffer[bCount];

				// A good reply sums to 255 from the id onward: id 1, length 2, error 0 and
				// checksum 252 give 255.
				bChecksum &= 0xff; // not interested in the >8 bit
				if (bChecksum != 255) {
					// if packet was received incorrectly, clear the input
					// buffer (Rx).
					MZap.mIRPtxrxStatus |= 1 << 7;
					clearBuffer();
					return 0;
				}
			}
		}
		return (bLength);
	}

	/**
	 * Sends once and reads the reply length expected for the instruction and id; returns 1 on
	 * success and 0 on failure, with mRxLength left at the count read.
	 */
	public int txRxPacket(int bID, int bInst, int bTxParaLen) throws Exception {
		int bRxLenEx = 0;
		int bTxLen = 0;
		int bTryCount = 0;
		MZap.mIRPtxrxStatus = 0;
		MZap.mBusUsed = 1;

		MZap.mRxLength = 0;

		// The loop runs exactly once, so there is no retry.
		for (bTryCount = 0; bTryCount < 1; bTryCount++) {
			// if packet was received incorrectly, clear the input buffer.
			clearBuffer();

			bTxLen = txPacket(bID, bInst, bTxParaLen);

			if (bTxLen == (bTxParaLen + 4 + 3))
				MZap.mIRPtxrxStatus = 1 << 0;

			// expected reply length depends on instruction and target id
			if (bInst == 241) {
				if (bID == 254)
					bRxLenEx = MZap.mRxLength = 255;
				else
					bRxLenEx = MZap.mRxLength = 7;
			} else if (bInst == 242) {
				// 242 is the read instruction; mParamBuffer[1] holds the byte count, so readint's
				// count of 2 expects 9 bytes.
				bRxLenEx = MZap.mRxLength = 7 + MZap.mParamBuffer[1];
			} else if (bID == 254) {
				// Broadcasts await 65535 bytes for instructions 130 and 146 and no reply for any
				// other instruction.
				if (bInst == 130)
					bRxLenEx = MZap.mRxLength = 65535;
				else if (bInst == 146)
					bRxLenEx = MZap.mRxLength = 65535;
				else
					bRxLenEx = MZap.mRxLength = 0;
			}
			else if (MZap.gbIRPStatusReturnLevel > 1) {
				if (MZap.mPacketType == 1)
					bRxLenEx = MZap.mRxLength = 7;
				else
					bRxLenEx = MZap.mRxLength = 11;
			} else
				bRxLenEx = MZap.mRxLength = 0;

			// With an expected length of 0 nothing is read; mRxLength stays 0, matches, and the
			// call returns 1.
			if (bRxLenEx > 0) {
				MZap.mRxLength = rxPacket(bRxLenEx);

			}
		}

		MZap.mBusUsed = 0;

		// A short or rejected reply fails the call, except when the sent id slot holds 254; then a
		// partial broadcast collection still counts.
		if ((MZap.mRxLength != bRxLenEx)
				&& (MZap.mTxBuffer[MZap.mPktIdIndex] != 254)) {
			return (0);
		}

		// A ping that got no bytes at all fails even when it was broadcast.
		if ((MZap.mRxLength == 0)
				&& (MZap.mTxBuffer[MZap.mPktInstIndex] == 241)){
			return (0);
		}

		MZap.mIRPtxrxStatus = 1 << 1;
		return (1);
	}

	/**
	 * Polls without delay, up to 16000 times per byte, and does not check the reply. Returns the
	 * byte count, which is short of bRxLength after a timeout.
	 */
	public int fast_rxPacket(int bRxLength) throws Exception {
		int bCount;
		long ulCounter;
		long ulTimeLimit;
		int bTimeout;

		bTimeout = 0;

		ulTimeLimit = 16000L;

		for (bCount = 0; bCount < bRxLength; bCount++) {
			ulCounter = 0;
			while (inStream.available() <= 0) {
				if ((ulCounter++) > ulTimeLimit) {
					bTimeout = 1;
					break;
				}
			}
			if (bTimeout > 0)
				break;

			MZap.mRxBuffer[bCount] = inStream.read();
		}
		return (bCount);
	}

	/**
	 * Read-only shortcut: assumes a read instruction with the byte count in mParamBuffer[1].
	 * Returns 0 when the reply is shorter than expected, otherwise 1 without checking its bytes.
	 */
	public int fast_txRxPacket(int bID, int bInst, int bTxParaLen) throws Exception {
		int bRxLenEx = 0;
		int bTxLen = 0;
		MZap.mIRPtxrxStatus = 0;
		MZap.mBusUsed = 1;

		MZap.mRxLength = 0;

		// Drains stale input, as clearBuffer does.
		while (inStream.available() > 0) {
			inStream.read();
		}
		bTxLen = txPacket(bID, bInst, bTxParaLen);

		if (bTxLen == (bTxParaLen + 4 + 3)) {
			MZap.mIRPtxrxStatus = 1 << 0;
		}

		// use fast_read
		bRxLenEx = MZap.mRxLength = 7 + MZap.mParamBuffer[1];

		if (bRxLenEx > 0) {
			MZap.mRxLength = fast_rxPacket(bRxLenEx);
		}

		MZap.mBusUsed = 0;

		// Only the byte count is compared; header, id and checksum are left unchecked.
		if (MZap.mRxLength < bRxLenEx)
			return (0);

		MZap.mIRPtxrxStatus = 1 << 1;
		return (1);
	}

	/**
	 * Returns reply byte 3 in type 1, the id echoed back; in type 2 it combines bytes 9 and 10
	 * with IR_format.IRP_MAKEint. Returns 0xFF on failure.
	 */
	public int ping(int bID) throws Exception {
		if ((txRxPacket(bID, 241, 0)) > 0) 
			if (MZap.mPacketType == 1)
				return MZap.mRxBuffer[3];
			else
				return (IR_format.IRP_MAKEint(
						MZap.mRxBuffer[9],
						MZap.mRxBuffer[10]));

		else 
			return 0XFF;	
	   
	}

	/**
	 * Sends instruction 243 with address and data, a 9-byte packet; returns txRxPacket's 1 or 0.
	 */
	public int writeByte(int bID, int bAddress, int bData) throws Exception {
		MZap.mParamBuffer[0] = bAddress;
		MZap.mParamBuffer[1] = bData;

		return (txRxPacket(bID, 243, 2));
	}

	/**
	 * Requests one byte at bAddress; the value sits at reply index 6. A stored 255 reads the same
	 * as the 0xFF failure result, so check mCommStatus, set to 1 or 0 here.
	 */
	public int readByte(int bID, int bAddress) throws Exception {
		clearBuffer();

		MZap.mParamBuffer[0] = bAddress;
		MZap.mParamBuffer[1] = 1;
		if (txRxPacket(bID, 242, 2) > 0) {
			MZap.mCommStatus = 1;
			return MZap.mRxBuffer[6];
		} else {
			MZap.mCommStatus = 0;
			return 0XFF;
		}
	}

	/**
	 * Writes two consecutive registers, bAddress and bAddress + 1, from IRP_LOBYTE and IRP_HIBYTE
	 * of value.
	 */
	public int writeint(int bID, int bAddress, int value) throws Exception {
		clearBuffer();

		MZap.mParamBuffer[0] = bAddress;
		MZap.mParamBuffer[1] = IR_format.IRP_LOBYTE(value);
		MZap.mParamBuffer[2] = IR_format.IRP_HIBYTE(value);

		return (txRxPacket(bID, 243, 3));
	}

	/**
	 * Requests two bytes and combines reply bytes 6 and 7; returns 0xFFFF on failure and, unlike
	 * readByte, leaves mCommStatus unchanged.
	 */
	public int readint(int bID, int bAddress) throws Exception {
		clearBuffer();

		MZap.mParamBuffer[0] = bAddress;
		MZap.mParamBuffer[1] = 2;
		if ((txRxPacket(bID, 242, 2)) > 0)
			return (IR_format.IRP_MAKEint(MZap.mRxBuffer[6],
					MZap.mRxBuffer[7]));
		else
			return 0XFFFF;
	}

	public void setTxPacketId(int id) {
		MZap.mbIDForPacketMaking = id;
	}

	public void setTxPacketInstruction(int instruction) {
		MZap.mbInstructionForPacketMaking = instruction;
	}

	/**
	 * Writes straight into the parameter buffer by index, without changing the length set by
	 * setTxPacketLength.
	 */
	public void setTxPacketParameter(int index, int value) {
		MZap.mParamBuffer[index] = value;
	}

	public void setTxPacketLength(int length) {
		MZap.mbLengthForPacketMaking = length;
	}

	/**
	 * Sends the packet described by the setTx* or initPacket/push calls and stores the result in
	 * mCommStatus.
	 */
	public int txrxPacket() throws Exception {
		MZap.mCommStatus = txRxPacket(MZap.mbIDForPacketMaking,
				MZap.mbInstructionForPacketMaking, MZap.mbLengthForPacketMaking);

		return (MZap.mCommStatus);
	}

	public int getRxPacketParameter(int index) {
		// Reply parameters start at index 6 in the type-1 layout, so index 0 is the first data
		// byte.
		return MZap.mRxBuffer[6 + index];
	}

	public int getRxPacketLength() {
		return MZap.mRxBuffer[4];
	}

	// (r) model number
	public int ModelNumber(int bID) throws Exception {
		// Two-byte registers span two addresses, so the model number occupies 0 and 1.
		return readint(bID,
				0);
	}

	// (r) version
	public int Version(int bID) throws Exception {
		return readByte(bID, 2);
	}

	// (r/w)ID

	public void ServoID(int bID, int new_ID) throws Exception {
		writeByte(bID, 3, new_ID);
	}

	// (r/w)ID

	public int ServoID(int bID) throws Exception {
		return (readByte(bID, 3));
	}

	// (r/w)Baudrate

	public void BaudRate(int bID, int baud_num) throws Exception {
		writeByte(bID, 4, baud_num);
	}

	// (r/w)Baudrate

	public int BaudRate(int bID) throws Exception {
		return (readByte(bID, 4));
	}

	// (r/w) return delay time

	public void returnDelayTime(int bID, int time) throws Exception {
		writeByte(bID, 5, time);
	}

	// (r/w) return delay time

	public int returnDelayTime(int bID) throws Exception {
		return (readByte(bID, 5));
	}

	// (r/w) short stroke limit position
	public void ShortStrokeLimit(int bID, int position) throws Exception {
		// The short limit occupies addresses 6 and 7, so the long limit begins at 8.
		writeint(bID, 6,
				position);
	}

	// (r/w) short stroke limit position
	public int ShortStrokeLimit(int bID) throws Exception {
		return (readint(bID, 6));
	}

	// (r/w) Long stroke limit position
	public void LongStrokeLimit(int bID, int position) throws Exception {
		writeint(bID, 8,
				position);
	}

	// (r/w) Long stroke limit position
	public int LongStrokeLimit(int bID) throws Exception {
		return (readint(bID, 8));
	}

	// (r/W) Max temperature
	public void maxTemperature(int bID, int temp) throws Exception {
		writeByte(bID, 11, temp);
	}

	// (r/W) Max temperature
	public int maxTemperature(int bID) throws Exception {
		return (readByte(bID, 11));
	}

	// (r/W) MIN voltage
	public void minVolt(int bID, int value) throws Exception {
		writeByte(bID, 12, value);
	}

	// (r/W) MIN voltage
	public int minVolt(int bID) throws Exception {
		return (readByte(bID, 12));
	}

	// (r/W) max voltage
	public void maxVolt(int bID, int value) throws Exception {
		writeByte(bID, 13, value);
	}

	// (r/W) max voltage
	public int maxVolt(int bID) throws Exception {
		return (readByte(bID, 13));
	}

	// (r/W) START force(max force)
	public void maxForce(int bID, int value) throws Exception {
		writeint(bID, 14, value);
	}

	// (r/W) START force(max force)
	public int maxForce(int bID) throws Exception {
		return (readint(bID, 14));
	}

	// (r/W) Return Mode
	public void returnMode(int bID, int mode) throws Exception {
		writeByte(bID, 16, mode);
	}

	// (r/W) Return Mode
	public int returnMode(int bID) throws Exception {
		return (readByte(bID, 16));
	}

	// (r/W) Alarm LED
	public void alarmLed(int bID, int value) throws Exception {
		writeByte(bID, 17, value);
	}

	// (r/W) Alarm LED
	public int alarmLed(int bID) throws Exception {
		return (readByte(bID, 17));
	}

	// (r/W) Alarm shutDown
	public void alarmShutdown(int bID, int option) throws Exception {
		writeByte(bID, 18, option);
	}

	// (r/W) Alarm shutDown
	public int alarmShutdown(int bID) throws Exception {
		return (readByte(bID, 18));
	}

	// (r/W) resolutionFactor
	public void resolutionFactor(int bID, int value) throws Exception {
		writeByte(bID, 22, value);
	}

	// (r/W) resolutionFactor
	public int resolutionFactor(int bID) throws Exception {
		return (readByte(bID, 22));
	}

	// (r) calibration Stroke

	public int CalStroke(int bID, int dir) throws Exception {
		return (readint(bID, 24 + dir * 2));
	}

	// (w) calibration stroke; only the center point (dir == Center) is written
	public void CalStroke(int bID, int dir, int value) throws Exception {
		// Any other direction is ignored, so nothing is sent for Short or Long.
		if (dir == Center) {
			writeint(bID, 28, value);
		}
	}

	// (r/w) third party interface

	public void ThirdPartyProgramInterface(int bID, int value) throws Exception {
		writeint(bID, 30, value);
	}

	// (r/w) third party interface

	public int ThirdPartyProgramInterface(int bID) throws Exception {
		return (readint(bID, 30));
	}

	// (r/w) third party program version

	public void ThirdPartyProgramVersion(int bID, int value) throws Exception {
		writeByte(bID, 32 , value);
	}

	// (r/w) third party program version

	public int ThirdPartyProgramVersion(int bID) throws Exception {
		return (readByte(bID, 32));
	}

	// (r/w) P gain
	public void pGain(int bID, int value) throws Exception {
		writeByte(bID, 39, value);
	}

	// (r/w) I gain
	public void iGain(int bID, int value) throws Exception {
		writeByte(bID, 38, value);
	}

	// (r/w) D gain
	public void dGain(int bID, int value) throws Exception {
		writeByte(bID, 37, value);
	}

	// (r/w) P gain

	public int pGain(int bID) throws Exception {
		return (readByte(bID, 39));
	}

	// (r/w) I gain
	public int iGain(int bID) throws Exception {
		return (readByte(bID, 38));
	}

	// (r/w) D gain
	public int dGain(int bID) throws Exception {
		return (readByte(bID, 37));
	}

	/**
	 * Pulse-width registers take two bytes each, at 40, 42 and 44.
	 */
	public void shortStrokePulseWidth(int bID, int value) throws Exception {
		writeint(bID, 40, value);
	}

	public int shortStrokePulseWidth(int bID) throws Exception {
		return (readint(bID, 40));
	}

	public void longStrokePulseWidth(int bID, int value) throws Exception {
		writeint(bID, 42,
				value);
	}

	public int longStrokePulseWidth(int bID) throws Exception {
		return (readint(bID, 42));
	}

	public void middleStrokePulseWidth(int bID, int value) throws Exception {
		writeint(bID, 44, value);
	}

	public int middleStrokePulseWidth(int bID) throws Exception {
		return (readint(bID, 44));
	}

	public void CenterDiffernce(int bID, int value) throws Exception {
		writeint(bID, 50, value);
	}

	public int CenterDiffernce(int bID) throws Exception {
		return (readint(bID, 50));
	}

	public void PunchInitial(int bID, int value) throws Exception {
		writeint(bID, 52, value);
	}

	public int PunchInitial(int bID) throws Exception {
		return (readint(bID, 52));
	}

	// (r/w) force enable
	public void forceEnable(int bID, int value) throws Exception {
		writeByte(bID, 128, value);
	}

	// (r/w) force enable
	
	public int forceEnable(int bID) throws Exception {
		return (readByte(bID, 128));
	}

	// (r/w) led on/off
	public void ledOn(int bID, int value) throws Exception {
		writeByte(bID, 129, value);
	}

	// (r/w) led on/off
	public int ledOn(int bID) throws Exception {
		return (readByte(bID, 129));
	}

	// (r/w) Short stroke position  Compliance margin
	public void shortComplianceMargin(int bID, int value) throws Exception {
		writeByte(bID, 130,
				value);
	}

	// (r/w) Short stroke position  Compliance margin

	public int shortComplianceMargin(int bID) throws Exception {
		return (readByte(bID, 130));
	}

	// (r/w) Long stroke position  Compliance margin
	public void longComplianceMargin(int bID, int value) throws Exception {
		writeByte(bID, 131,
				value);
	}

	// (r/w) Long stroke position  Compliance margin

	public int longComplianceMargin(int bID) throws Exception {
		return (readByte(bID, 131));
	}

	// (r/w) goal position

	public void goalPosition(int bID, int value) throws Exception {
		writeint(bID, 134, value);
	}

	// (r/w) goal position

	public int goalPosition(int bID) throws Exception {
		return (readint(bID, 134));
	}

	// (r/w) moving speed

	public void movingSpeed(int bID, int value) throws Exception {
		writeint(bID, 136, value);
	}

	// (r/w) moving speed

	public int movingSpeed(int bID) throws Exception {
		return (readint(bID, 136));
	}

	// (r/w) forcelimit

	public void forceLimit(int bID, int value) throws Exception {
		writeint(bID, 138, value);
	}

	// (r/w) forcelimit
	public int forceLimit(int bID) throws Exception {
		return (readint(bID, 138));
	}

	// (r) present position

	public int presentPosition(int bID) throws Exception {
		return (readint(bID, 140));
	}
	
	// (r) present position

	public int quick_presentPosition(int bID) throws Exception {
		// Sets the read parameters directly; fast_txRxPacket drains input itself, so no
		// clearBuffer call is needed.
		MZap.mParamBuffer[0] = 140;
		MZap.mParamBuffer[1] = 2;
	 
		// Reply bytes 6 and 7 are combined without header or checksum checks, and 0xFFFF is
		// returned only when too few bytes arrive.
		if ((fast_txRxPacket(bID, 242, 2)) > 0)
			return (IR_format.IRP_MAKEint(
					MZap.mRxBuffer[6],
					MZap.mRxBuffer[7]));
		else
			return (0XFFFF);
	}

	// (r) present Speed

	public int presentSpeed(int bID) throws Exception {
		return (readint(bID, 142));
	}

	// (r) present Load
	public int presentLoad(int bID) throws Exception {
		return (readint(bID, 144));
	}

	// (r) present Voltage
	public int presentVolt(int bID) throws Exception {
		return (readByte(bID, 146));
	}

	// (r) present Temperature
	public int presentTemperature(int bID) throws Exception {
		return (readByte(bID, 147));
	}

	// (r) receive Data
	public int receiveData(int bID) throws Exception {
		return (readByte(bID, 148));
	}

	public int Moving(int bID) throws Exception {
		return (readByte(bID, 150));
	}

	// (r/w) Register Lock
	public void Lock(int bID, int value) throws Exception {
		writeByte(bID, 151, value);
	}

	// (r/w) Register Lock
	public int Lock(int bID) throws Exception {
		return (readByte(bID, 151));
	}

	// (r/w) punch
	public void Punch(int bID, int value) throws Exception {
		writeByte(bID, 152, value);
	}

	// (r/w) punch
	public int Punch(int bID) throws Exception {
		return (readByte(bID, 152));
	}

	// user interface
	public void initPacket(int bID, int bInst) throws Exception {
		// Resets the parameter count to 0, so the next push writes mParamBuffer[0]; call this
		// before pushing.
		MZap.mbLengthForPacketMaking = 0;
		MZap.mbIDForPacketMaking = bID;
		MZap.mbInstructionForPacketMaking = bInst;
		MZap.mCommStatus = 0;
	}

	public void pushByte(int value) throws Exception {
		// Stops accepting values once the count passes 255.
		if (MZap.mbLengthForPacketMaking > 255)
			return;

		MZap.mParamBuffer[MZap.mbLengthForPacketMaking++] = value;
	}

	public void pushParam(byte value) throws Exception {
		if (MZap.mbLengthForPacketMaking > 255)
			return;

		// A negative byte such as (byte) 0xC8, stored as -56, still sends as 200 and adds the same
		// amount to the checksum mod 256.
		MZap.mParamBuffer[MZap.mbLengthForPacketMaking++] = value;
	}

	public void pushParam(int value) throws Exception {
		if (MZap.mbLengthForPacketMaking > 255)
			return;

		// Pushes two bytes, IRP_LOBYTE first, raising the count by 2; the limit is checked only
		// once before both.
		MZap.mParamBuffer[MZap.mbLengthForPacketMaking++] = IR_format
				.IRP_LOBYTE(value);
		MZap.mParamBuffer[MZap.mbLengthForPacketMaking++] = IR_format
				.IRP_HIBYTE(value);
	}

}
