import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * ModelData on the hand-made models of the stand-in's data folder: model 10 in the newer format
 * (23-byte trailer, version 13, skin groups, a face object and a face group), model 11 in the older
 * one (18-byte trailer). Their merge and recolour in a look is ModelTest's.
 */
public class ModelRulesTest {
	private static ModelData model(int id) throws Exception {
		return new ModelData(Files.readAllBytes(new File("stubs/data/7/" + id).toPath()));
	}

	@Test
	public void decodesBothFormats() throws Exception {
		ModelData newer = model(10);
		assertEquals(13, newer.formatVersion);
		assertArrayEquals(new int[] { -20, 20, 20, -20 }, newer.vertexX);
		assertArrayEquals(new int[] { -60, -60, -20, -20 }, newer.vertexY);
		assertArrayEquals(new short[] { 0, 0 }, newer.faceVertexA);
		assertArrayEquals(new short[] { 2, 3 }, newer.faceVertexC);
		assertArrayEquals(new short[] { 21180, 4688 }, newer.faceColors);
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, newer.vertexLabels);
		assertEquals(1, newer.effectFaces[0].anInt2032);
		assertEquals(2, newer.effectFaces[0].vertexC);
		assertEquals(3, newer.faceGroups[0].vertex);
		ModelData older = model(11);
		assertEquals(12, older.formatVersion);
		assertArrayEquals(new int[] { -10, 10, 0 }, older.vertexX);
		assertArrayEquals(new short[] { 2 }, older.faceVertexC);
		assertArrayEquals(new short[] { 29234 }, older.faceColors);
	}
}
