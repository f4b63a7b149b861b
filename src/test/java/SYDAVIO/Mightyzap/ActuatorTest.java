package SYDAVIO.Mightyzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Each job of SerialTest, over a pty to stubs/ActuatorStandIn.java as the README runs it.
public class ActuatorTest {

	static final int ID = 1;
	static Process mSocat;
	static SerialTest mServo = new SerialTest();

	@BeforeClass
	public static void connect() throws Exception {
		// rxPacket spins a fixed number of polls, about 3 ms, for each reply byte. A reply is late
		// when socat or the stand-in waits behind this spinning JVM on one CPU, or when this JVM
		// moves between CPUs, so this JVM is held on the first CPU and they on the last.
		String[] mCpus = Files.readAllLines(Paths.get("/proc/self/status")).stream()
				.filter(l -> l.startsWith("Cpus_allowed_list")).findFirst().get()
				.split("[:\\s,-]+");
		String mLink = new File("target/ttyMZ0").getAbsolutePath();
		mSocat = new ProcessBuilder("taskset", "-c", mCpus[mCpus.length - 1], "socat",
				"pty,raw,echo=0,link=" + mLink, "EXEC:java stubs/ActuatorStandIn.java " + ID).start();
		// the stand-in's ready line; its JVM goes on compiling for a moment after it
		new BufferedReader(new InputStreamReader(mSocat.getErrorStream())).readLine();
		Thread.sleep(500);
		// The -a flag applies the pinning to every thread of this JVM, not only its main thread.
		new ProcessBuilder("taskset", "-a", "-p", "-c", mCpus[1], "" + ProcessHandle.current().pid())
				.start().waitFor();

		// RXTX checks the port names listed in this property, so the pty path can be opened like a
		// serial port.
		System.setProperty("gnu.io.rxtx.SerialPorts", mLink);
		// The test expects connect to return 1 on success.
		assertEquals(1, mServo.connect(mLink, 57600));
	}

	@AfterClass
	public static void close() {
		mServo.close();
		mSocat.destroy();
	}

	@Test
	public void ping() throws Exception {
		assertEquals(ID, mServo.ping(ID));
		// No actuator has id 9, so there is no reply and ping gives 0xFF.
		assertEquals(0xFF, mServo.ping(9));
		assertEquals(ID, mServo.ping(254));
	}

	@Test
	public void registersByName() throws Exception {
		mServo.ledOn(ID, 1);
		assertEquals(1, mServo.ledOn(ID));
		mServo.maxForce(ID, 0x1234);
		assertEquals(0x1234, mServo.maxForce(ID));
		assertEquals(1000, mServo.ModelNumber(ID));
		assertEquals(12, mServo.Version(ID));
	}

	@Test
	public void motion() throws Exception {
		mServo.goalPosition(ID, 700);
		assertEquals(700, mServo.presentPosition(ID));
		assertEquals(700, mServo.quick_presentPosition(ID));
		// A broadcast write gets no reply but still moves the actuator, as the next line checks.
		mServo.goalPosition(254, 300);
		assertEquals(300, mServo.presentPosition(ID));
		assertEquals(0xFFFF, mServo.quick_presentPosition(9));
	}

	@Test
	public void servoID() throws Exception {
		mServo.ServoID(ID, 5);
		try {
			assertEquals(5, mServo.ping(5));
		} finally {
			mServo.ServoID(5, ID);
		}
	}

	@Test
	public void packetBuilder() throws Exception {
		// 0x0203 is stored at 134 and 135 as 3 then 2. Instruction 242 with address 134 and count
		// 2 reads those bytes back, and the length field 4 counts 2 data bytes plus the error and
		// checksum bytes.
		mServo.goalPosition(ID, 0x0203);
		mServo.initPacket(ID, 242);
		mServo.pushByte(134);
		mServo.pushByte(2);
		assertEquals(1, mServo.txrxPacket());
		assertEquals(3, mServo.getRxPacketParameter(0));
		assertEquals(2, mServo.getRxPacketParameter(1));
		assertEquals(4, mServo.getRxPacketLength());
	}

	@Test
	public void errorsOfLastExchange() throws Exception {
		// an instruction the actuator does not know
		mServo.initPacket(ID, 100);
		mServo.txrxPacket();
		assertNotEquals(0, mServo.getError(0x40));
		assertEquals(ID, mServo.ping(ID));
		assertEquals(0, mServo.getError(0x40));
		assertEquals(2, mServo.getResult());
	}
}
