/*
 * A command-line demo that opens the given serial port at the given baud rate and asks one
 * actuator for its ping, model number and version. It then sends a goal position, reads back the
 * goal and present positions and closes the port.
 */
package SYDAVIO.Mightyzap;

// Starts the library: connects, talks to one actuator and closes.
// Arguments: port, baud rate, actuator id, goal position.
public class Example {

	public static void main(String[] args) throws Exception {
		SerialTest mServo = new SerialTest();
		int bID = Integer.parseInt(args[2]);

		// The demo takes -1 from connect as an unusable port and returns before any packet is
		// sent.
		if (mServo.connect(args[0], Integer.parseInt(args[1])) == -1) {
			System.out.println("The port " + args[0] + " cannot be used");
			return;
		}
		System.out.println("ping: " + mServo.ping(bID));
		System.out.println("ModelNumber: " + mServo.ModelNumber(bID));
		System.out.println("Version: " + mServo.Version(bID));
		mServo.goalPosition(bID, Integer.parseInt(args[3]));
		System.out.println("goalPosition: " + mServo.goalPosition(bID));
		System.out.println("presentPosition: " + mServo.presentPosition(bID));
		mServo.close();
	}
}
