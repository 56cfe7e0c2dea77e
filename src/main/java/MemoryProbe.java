final class MemoryProbe {
	// Milliseconds taken to allocate 8 MB and write it four times.
	static final int measure(int dummy) {
		long start = System.nanoTime();
		int[] block = new int[1 << 21];
		for (int pass = 0; pass < 4; pass++)
			for (int i = 0; i < block.length; i++)
				block[i] += i ^ pass;
		return (int) ((System.nanoTime() - start) / 1000000L);
	}
}
