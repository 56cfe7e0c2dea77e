final class TileDiagonal {
	// Half the diagonal of a tile in fine units, truncated.
	static int halfDiagonal;
}
