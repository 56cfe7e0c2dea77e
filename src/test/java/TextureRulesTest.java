import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The texture operations of the client on a 4 by 4 texture, against values worked by hand. */
public class TextureRulesTest {
	@Before
	public void size() {
		AssetLoader.buildLookupTables(-20, 4, 4);
	}

	// A monochrome input whose every row is samples: no operation of the client yields a row that
	// varies as given.
	private static TextureOperation input(int... samples) {
		return new TextureOperation(0, true) {
			@Override
			int[] getSamples(byte unused, int row) {
				return samples.clone();
			}
		};
	}

	private static <T extends TextureOperation> T with(T operation, TextureOperation child, int... params) {
		if (child != null)
			operation.children[0] = child;
		for (int i = 0; i < params.length; i += 2) {
			byte[] value = params[i + 1] > 255 ? new byte[] { (byte) (params[i + 1] >> 8), (byte) params[i + 1] } : new byte[] { (byte) params[i + 1] };
			operation.readParams(4095, params[i], new StreamBuffer(value));
		}
		operation.resetState((byte) 0);
		return operation;
	}

	@Test
	public void constantFillsTheRowWithItsByteScaledTo4096AndBecomesGrey() {
		// 128 * 4096 / 255 = 2056; 2056 >> 4 = 0x80 on each channel.
		ConstantOperation constant = with(new ConstantOperation(), null, 0, 128);
		assertArrayEquals(new int[] { 2056, 2056, 2056, 2056 }, constant.getSamples((byte) 127, 0));
		int[] pixels = ArchiveTextureSource.generate(constant, 4);
		assertArrayEquals(new int[] { 0xff808080, 0xff808080, 0xff808080, 0xff808080 }, java.util.Arrays.copyOf(pixels, 4));
	}

	@Test
	public void clampKeepsItsInputBetweenMinimumAndMaximum() {
		// Constants 10, 128 and 255 give 160, 2056 and 4096 (the byte scaled to 4096 / 255).
		int[][] cases = { { 10, 500 }, { 128, 2056 }, { 255, 4000 } };
		for (int[] c : cases) {
			ClampOperation clamp = with(new ClampOperation(), with(new ConstantOperation(), null, 0, c[0]), 0, 500, 1, 4000);
			assertEquals(c[1], clamp.getSamples((byte) 127, 0)[0]);
		}
	}

	@Test
	public void boxBlurAveragesThreeColumnsThenThreeRowsWrappingAtTheEdges() {
		// Columns: (0 + 0 + 4096) * 21845 >> 16 = 1365 where the window holds the 4096 (x 0, 1, 2),
		// 0 at x 3; rows: 3 * 1365 * 21845 >> 16 = 1364.
		BoxBlurTextureOp blur = with(new BoxBlurTextureOp(), input(0, 4096, 0, 0));
		assertArrayEquals(new int[] { 1364, 1364, 1364, 0 }, blur.getSamples((byte) 127, 0));
	}

	@Test
	public void gradientIsZeroWhereFlatAndFallsWithTheSlope() {
		// At x 0 and 2 the neighbours differ by 4096: 4096 - 16777216 / (4096 * sqrt 2 = 5792) = 1200.
		GradientTextureOp gradient = with(new GradientTextureOp(), input(0, 4096, 0, 0));
		assertArrayEquals(new int[] { 1200, 0, 1200, 0 }, gradient.getSamples((byte) 127, 1));
	}

	@Test
	public void noiseIsCentredOn2048AtItsLatticePoints() {
		// Row 0 at rate 4 on a 4-wide texture puts every column of every stage on a lattice point,
		// where gradient noise is 0 whatever the shuffled gradients: the sum is centred on 2048.
		NoiseOperation noise = new NoiseOperation();
		noise.resetState((byte) -60);
		assertArrayEquals(new int[] { 2048, 2048, 2048, 2048 }, noise.getSamples((byte) 127, 0));
	}

	@Test
	public void noiseShuffleTableHoldsEachByteOnceTwiceOver() {
		// The table the noise looks its gradients up in (wave index 0): 0 to 255 shuffled, and the
		// upper half the same again, as a lookup at two summed bytes reads it.
		byte[] table = GroundEntity.buildShuffleTable(0, 84);
		int[] values = new int[256];
		for (int i = 0; i < 256; i++) {
			values[i] = table[i] & 0xff;
		}
		Arrays.sort(values);
		for (int i = 0; i < 256; i++) {
			assertEquals(i, values[i]);
		}
		assertArrayEquals(Arrays.copyOfRange(table, 0, 256), Arrays.copyOfRange(table, 256, 512));
	}
}
