/*
 * Serves as the abstract base whose subclasses supply a cube texture through getBuffer, and holds
 * static helpers that share call counters and a few scratch fields. createRenderer picks the
 * primary or secondary canvas implementation. setPerKeyValue records a value and key in growable
 * arrays kept per table key. resetAnimations rewinds the animation state of one interface's
 * components, and processEntities draws the projected entries that pass its visibility checks.
 */
import java.awt.Canvas;

abstract class ModelRenderer extends ModelMatrix {

	static IncommingOpcode incommingOpcode = new IncommingOpcode(28, -1);

	static int rendererCount;
	static int buildCount;

	static int[] tempBuffer = new int[1024];
	static NodeList2 entityList = new NodeList2();

	static int unusedCounter;
	static int levelFlag = 0;

	static int lastKey;
	static float tilt = 0.0F;

	public static void reset(byte flag) {
		incommingOpcode = null;

		// A flag above -24 recurses once with -126, which fails the test and ends the recursion.
		if (flag > -24) {
			reset((byte) -126);
		}

		tempBuffer = null;
		entityList = null;
	}

	static final Canvas2 createRenderer(boolean free, TextureSource source, int check, Canvas canvas) {
		rendererCount++;

		if (check > -103) {
			setPerKeyValue(-79, 21, -20, true, 109, -55);
		}

		if (free) {
			return new SecondaryCanvas2(canvas, source);
		} else {
			return new PrimaryCanvas2(canvas, source);
		}
	}

	static final void setPerKeyValue(int key1, int key2, int type, boolean shift, int key, int value) {
		buildCount++;

		if (type == 0) {
			// Only type 0 stores anything. The table key is key2 with the sign bit set when shift
			// is on, so key2 5 with shift gives -2147483643.
			long tableKey = key2 | (shift ? Integer.MIN_VALUE : 0);
			KeyValueEntry entry = (KeyValueEntry) KeyValueStore.entries.get(82, tableKey);

			if (entry == null) {
				entry = new KeyValueEntry();
				KeyValueStore.entries.put(tableKey, -10, entry);
			}

			// grow both arrays so that index key fits
			if (key >= entry.values.length) {
				int[] newValues = new int[1 + key];
				int[] newKeys = new int[key - -1];
				for (int i = 0; i < entry.values.length; i++) {
					newValues[i] = entry.values[i];
					newKeys[i] = entry.keys[i];
				}
				for (int i = entry.values.length; key > i; i++) {
					newValues[i] = -1;
					newKeys[i] = 0;
				}
				entry.keys = newKeys;
				entry.values = newValues;
			}
			entry.values[key] = value;
			entry.keys[key] = key1;
		}
	}

	static final void resetAnimations(boolean flag, int interfaceId) {
		resetCount++;

		if (!flag) {
			tilt = -0.32737792F;
		}

		if (ClickContextLoader.load(interfaceId, 0)) {
			ClickContext[] components = ClickContextStore.entries[interfaceId];
			for (int i = 0; i < components.length; i++) {
				ClickContext component = components[i];
				if (component != null) {
					component.animationFrame = 0;
					component.nextAnimationFrame = 1;
					component.animationCycle = 0;
				}
			}
		}
	}

	static int resetCount;

	static final void processEntities(Canvas2 canvas, int modelFlags, int check, NodeList2 renderables,
			int magnitude) {

		VisibleIcons.icons.clear(check);
		processCount++;

		if (!RenderOptions.hideEntities) {
			for (ProjectedObject entry = (ProjectedObject) renderables.startTailIteration((byte) 77); entry != null; entry = (ProjectedObject) renderables
					.previousNode(-20740)) {

				ObjectDefinition2 type = ProjectionBounds.elementDefinitions.getEntry(entry.typeId, (byte) 13);
				// The && means drawIfVisible runs only for displayable definitions, and an entry
				// is rendered only when both checks pass.
				if (EntityFilter.isDisplayable((byte) 25, type)
						&& ComponentRenderer.drawIfVisible(type, entry, 4710, canvas, magnitude, modelFlags)) {
					LibraryLoader.renderEntry(entry, type, (byte) -89, canvas);
				}
			}
		}
	}

	static int processCount;

	abstract CubeTexture getBuffer(int index);
}
