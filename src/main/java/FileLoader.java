final class FileLoader {
	// Scratch ints shared by model decoding (ModelData.ensureScratchCapacity).
	static int[] scratchBuffer;
}
