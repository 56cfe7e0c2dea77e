final class ColorSources {
	// The colour (HSL) body models are made in for each of the five body colours: hair, torso,
	// legs, feet and skin; a look recolours it to its choice from ContainerLayout.paletteSets.
	static short[] sourceColors = { 5544, 21180, 29234, 3358, 4688 };
}
