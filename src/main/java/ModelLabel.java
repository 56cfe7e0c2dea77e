/**
 * Bundles a face, type, group and byte value; withFace returns a new label with only the face
 * replaced, leaving this one unchanged.
 */
final class ModelLabel {
	int face;
	int type;
	int group;
	byte value;

	final ModelLabel withFace(int face, byte dummy) {
		return new ModelLabel(face, type, group, value);
	}

	ModelLabel(int face, int type, int group, byte value) {
		this.face = face;
		this.type = type;
		this.group = group;
		this.value = value;
	}
}
