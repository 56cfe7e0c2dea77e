final class LightingStatics {
	// The green part of the scene light colour (the red is ClientStatics.lightRed, the blue
	// NodeQueue.lightBlue).
	static float lightGreen;
}
