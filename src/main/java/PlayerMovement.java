final class PlayerMovement {
	// Step type per player slot: 0 slow, 1 walk, 2 run.
	static byte[] movementTypes = new byte[2048];

	static {
		java.util.Arrays.fill(movementTypes, (byte) 1);
	}
}
