// The texture operation of id 39. maxValue is the camera's largest zoom (DirtyFlags.minValue the least).
class OpcodeHandler19 extends TextureOperation {
	static int maxValue = 256;

	OpcodeHandler19() {
		super(0, true);
	}
}
