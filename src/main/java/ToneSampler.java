/**
 * A point light of the scene, made by the renderer: position, radius, colour and intensity.
 * setLevel scales it as its envelope runs.
 */
final class ToneSampler {
	final int x;
	final int y;
	final int z;
	final int radius;
	final int colour;
	final float intensity;
	float level = 1.0F;

	ToneSampler(int x, int y, int z, int radius, int colour, float intensity) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.colour = colour;
		this.intensity = intensity;
	}

	final void setLevel(int dummy, float level) {
		this.level = level;
	}

	final int getX(int dummy) {
		return x;
	}

	final int getY(byte dummy) {
		return y;
	}

	final int getZ(byte dummy) {
		return z;
	}

	final int getRange(boolean dummy) {
		return radius;
	}

	final int getShadowColor(int dummy) {
		return colour;
	}

	// The light's current strength, 0 to 1 as its envelope runs.
	final float getShadowAlpha(byte dummy) {
		return intensity * level;
	}
}
