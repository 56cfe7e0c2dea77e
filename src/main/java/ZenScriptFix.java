/**
 * Patches the volume slider script as it is decoded.
 */
final class ZenScriptFix
{
	/**
	 * Exact opcode sequence of the script to patch; all 38 entries must match before anything
	 * changes.
	 */
	private static final int[] SLIDER_OPCODES =
	{
		33, 2502,
		33, 2502, 4001, 34,
		33, 0, 4017, 34,
		33, 33, 4016, 34,
		33, 51, 6,
		33, 33, 0, 4018, 6019, 40,
		6, 33, 33, 0, 4018, 6018, 40,
		6, 33, 33, 0, 4018, 6020, 40,
		21
	};

	private static final int INSERT_AT = 6;

	/**
	 * Inserted opcodes, placed in order before original index 6; INSERT_OPERANDS holds their
	 * operands at the same positions.
	 */
	private static final int[] INSERT_OPCODES =
	{
		33, 33, 2502, 32, 0, 34
	};

	private static final int[] INSERT_OPERANDS =
	{
		2, 1, 0, 2, 0, 2
	};

	private ZenScriptFix() {
	}

	/**
	 * Decodes normally, then tries the patch only on a non-null result; the same object is
	 * returned whether or not it was patched.
	 */
	static CompiledScript decode(byte[] bytes, boolean skip) {
		CompiledScript script = TerrainLightMesh.decodeTable(bytes, skip);
		if (script != null) {
			try {
				// The script fields are assigned only at the end, so a failure leaves the script
				// unpatched.
				fixVolumeSlider(script);
			} catch (RuntimeException ignored) {
			}
		}
		return script;
	}

	// Inserts INSERT_OPCODES at INSERT_AT when the script matches the slider exactly.
	private static void fixVolumeSlider(CompiledScript script) {
		int[] opcodes = script.opcodes;
		int[] operands = script.intValues;

		// Checking the length first guarantees that indices 6 to 36 exist for the checks below.
		if (opcodes == null || operands == null
				|| opcodes.length != SLIDER_OPCODES.length
				|| operands.length != opcodes.length) {
			return;
		}

		for (int i = 0; i < opcodes.length; i++) {
			if (opcodes[i] != SLIDER_OPCODES[i]) {
				return;
			}
		}

		// Indices 22, 29 and 36 are the three opcode-40 entries and index 6 is an opcode-33 entry;
		// their operands must match too.
		if (operands[22] != 1159 || operands[29] != 1165
				|| operands[36] != 1162 || operands[6] != 2) {
			return;
		}

		String[] names = script.stringValues;
		int extra = INSERT_OPCODES.length;
		int[] newOpcodes = new int[opcodes.length + extra];
		int[] newOperands = new int[operands.length + extra];
		// The new arrays are 38 + 6 = 44 long, and original entries 6..37 shift to 12..43. Slots
		// 6..11 of newNames stay null, as does all of it when names is null.
		String[] newNames = new String[opcodes.length + extra];

		System.arraycopy(opcodes, 0, newOpcodes, 0, INSERT_AT);
		System.arraycopy(operands, 0, newOperands, 0, INSERT_AT);
		System.arraycopy(INSERT_OPCODES, 0, newOpcodes, INSERT_AT, extra);
		System.arraycopy(INSERT_OPERANDS, 0, newOperands, INSERT_AT, extra);
		System.arraycopy(opcodes, INSERT_AT, newOpcodes, INSERT_AT + extra, opcodes.length - INSERT_AT);
		System.arraycopy(operands, INSERT_AT, newOperands, INSERT_AT + extra, operands.length - INSERT_AT);

		if (names != null) {
			System.arraycopy(names, 0, newNames, 0, INSERT_AT);
			System.arraycopy(names, INSERT_AT, newNames, INSERT_AT + extra, names.length - INSERT_AT);
		}

		script.opcodes = newOpcodes;
		script.intValues = newOperands;
		script.stringValues = newNames;
	}
}
