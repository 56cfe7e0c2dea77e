final class EnvironmentState {
	// The environment (light, fog, colour) of the region the player stands in.
	static AtmosphereSettings environment;
}
