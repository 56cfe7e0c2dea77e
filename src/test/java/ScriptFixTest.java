import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The volume-slider script of the scripts archive (12) comes out of the client's script
 * loader patched; hand-made scripts that miss the slider by an operand or an instruction are not.
 */
public class ScriptFixTest {
	private static final int[] INSERTED = { 33, 33, 2502, 32, 0, 34 };

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start("");
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	@Test
	public void sliderScriptIsPatchedWhenLoaded() throws Exception {
		StandIn.await(() -> ScriptRunner.load(1) != null);
		CompiledScript script = ScriptRunner.load(1);
		assertEquals(44, script.opcodes.length);
		assertArrayEquals(INSERTED, java.util.Arrays.copyOfRange(script.opcodes, 6, 12));
		assertArrayEquals(new int[] { 2, 1, 0, 2, 0, 2 }, java.util.Arrays.copyOfRange(script.intValues, 6, 12));
		// The original instructions follow, their operands with them.
		assertEquals(33, script.opcodes[12]);
		assertEquals(2, script.intValues[12]);
		assertEquals(1159, script.intValues[28]);
		assertEquals(1162, script.intValues[42]);
	}

	// The slider's opcodes; the operands the patch checks at 6, 22, 29, 36.
	private static final int[] SLIDER = { 33, 2502, 33, 2502, 4001, 34, 33, 0, 4017, 34, 33, 33, 4016, 34, 33, 51, 6, 33, 33, 0,
			4018, 6019, 40, 6, 33, 33, 0, 4018, 6018, 40, 6, 33, 33, 0, 4018, 6020, 40, 21 };

	private static byte[] encode(int[] opcodes, int[] operands) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { 's', 0 });
		for (int i = 0; i < opcodes.length; i++) {
			out.writeShort(opcodes[i]);
			if (opcodes[i] < 100 && opcodes[i] != 21 && opcodes[i] != 38 && opcodes[i] != 39)
				out.writeInt(operands[i]);
			else
				out.writeByte(operands[i]);
		}
		out.writeInt(opcodes.length);
		out.write(new byte[9]);
		out.writeShort(1);
		return bytes.toByteArray();
	}

	@Test
	public void onlyTheExactSliderIsPatched() throws Exception {
		int[] operands = new int[SLIDER.length];
		operands[6] = 2;
		operands[22] = 1159;
		operands[29] = 1165;
		operands[36] = 1162;
		// The exact slider is patched (what the patch gives is the loaded script's test); another
		// operand where the patch checks one, or one instruction more: left as it is.
		assertEquals(44, ZenScriptFix.decode(encode(SLIDER, operands), false).opcodes.length);
		operands[29] = 1166;
		assertArrayEquals(SLIDER, ZenScriptFix.decode(encode(SLIDER, operands), false).opcodes);
		int[] longer = java.util.Arrays.copyOf(SLIDER, 39);
		longer[38] = 21;
		assertEquals(39, ZenScriptFix.decode(encode(longer, new int[39]), false).opcodes.length);
	}
}
