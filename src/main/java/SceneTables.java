final class SceneTables {
	// Fine x (512 a tile) of a straight wall decoration within its tile, by orientation: west,
	// north, east, south.
	static int[] rotationTable = { 0, 256, 512, 256 };
}
