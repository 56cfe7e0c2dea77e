final class InterfaceComponent {
	// The six texture ids of a cube texture, in face order (ModelBufferRenderer.getBuffer).
	static int[] scratchIds = new int[6];
}
