final class ActiveAtmosphere {
	// The atmosphere the scene fades to (EmptyInputStream.interpolateTransition); null before the first.
	static AtmosphereSettings current;
}
