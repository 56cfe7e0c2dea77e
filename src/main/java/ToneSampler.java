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
}
