/**
 * Supplies a cube texture built from six texture ids, one per side, and keeps it after the first
 * successful build so later calls return the same object. getBuffer waits until the texture source
 * reports every face ready. It then fetches all six faces at one shared size into a static pixel
 * array and wraps them. The static processPendingObjects walks the pending location changes. On a
 * change's start cycle it spawns a wall, wall decoration, scenery or ground decoration that
 * remembers the object it displaced. Once the change expires, it removes the spawned object and
 * puts the displaced one back.
 */
final class ModelBufferRenderer extends ModelRenderer {
	private int sideFront;
	private int sideBack;
	private CubeTexture cachedBuffer;
	private int sideLeft;
	private GlToolkit canvas;
	private int sideRight;
	private int sideTop;
	private int sideBottom;
	static int tickCount;
	static int buildCount2;
	static Class locClass;

	@Override
	final CubeTexture getBuffer(int check) {
		// The divisor (-43 - check) / 54 truncates to 0 for any check from -96 to 10, which throws
		// ArithmeticException, so callers pass a value outside that range.
		int guard = -82 / ((-43 - check) / 54);
		buildCount2++;

		if (cachedBuffer == null) {
			TextureSource textureSource = canvas.source;
			// Slots 0 to 5 of the shared scratch array hold bottom, back, front, top, left and
			// right, the face order the CubeTexture receives through facePixels.
			InterfaceComponent.scratchIds[3] = sideTop;
			InterfaceComponent.scratchIds[5] = sideRight;
			InterfaceComponent.scratchIds[4] = sideLeft;
			InterfaceComponent.scratchIds[2] = sideFront;
			InterfaceComponent.scratchIds[1] = sideBack;
			InterfaceComponent.scratchIds[0] = sideBottom;
			boolean hasAlpha = false;
			int size = 0;
			for (int face = 0; face < 6; face++) {
				if (!textureSource.isReady(InterfaceComponent.scratchIds[face], 107)) {
					// Returning null leaves cachedBuffer unset, so a later call retries until all
					// six faces are ready.
					return null;
				} else {
					TextureInfo info = textureSource.getInfo(-114, InterfaceComponent.scratchIds[face]);
					// Faces are 128 pixels square unless low detail, then 64. The largest wins, so
					// one full-detail face among five low-detail ones makes every face 128.
					int faceSize = (((!info.lowDetail)
							? 128
							: 64));
					if (size < faceSize) {
						size = faceSize;
					}
					if (info.alphaMode > 0) {
						hasAlpha = true;
					}
				}

			}

			for (int face = 0; face < 6; face++) {
				ClientStatics.facePixels[face] = textureSource.getPixels(false, 1.0F, 26409, size, size,
						InterfaceComponent.scratchIds[face]);
			}

			cachedBuffer = new CubeTexture(canvas, 6407, size, hasAlpha, ClientStatics.facePixels);
		}
		return cachedBuffer;
	}

	static final void processPendingObjects(boolean flag) {
		// Walks the pending list from the tail; a change unlinked here is dropped for good.
		for (PendingLocChange change = (PendingLocChange) LocChanges.pending.startTailIteration((byte) 72); change != null; change = (PendingLocChange) LocChanges.pending.previousNode(-20740)) {

			if (SceneTiles.tiles == null) {
				// Without loaded scene tiles every change is dropped. A change still before its
				// end cycle acts only on its start cycle and otherwise stays linked untouched.
				change.unlink(30604);
			} else if (change.endCycle > GameClock.cycle) {
				// place the new object on the cycle it starts
				if (GameClock.cycle == change.startCycle) {
					// slotForType maps the shape to layer 0 for walls, 1 for wall decorations, 2
					// for scenery and 3 for ground decorations. A tile already holding a spawned
					// object of that layer rejects the change, and each spawned object keeps the
					// object it covers so expiry can restore it.
					int layer = ObjectSlots.slotForType[change.shape];
					if (layer == 0) {
						BoundaryEntity current = BoundaryStore.getBoundaryAt(change.x, change.y, change.plane);
						if (current instanceof SpawnedWall) {
							change.unlink(30604);
						} else if (WallChecks.getBlockingWall(change.plane, change.x, change.y) != null) {
							change.unlink(30604);
						} else {
							SpawnedWall spawned = new SpawnedWall(change.shape, change.rotation,
									change.modelId, change.animationId, change.heightOffset, current);
							PacketState.setLocHandlers(change.x, change.y, change.plane, spawned, null);
						}
					} else if (layer == 1) {
						DecorEntity current = DecorIndex.getDecorAt(change.x, change.y, change.plane);
						if (current instanceof SpawnedWallDecor) {
							change.unlink(30604);
						} else if (WallDecorChecks.getBlockingWallDecor(change.plane, change.x, change.y) != null) {
							change.unlink(30604);
						} else {
							SpawnedWallDecor spawned = new SpawnedWallDecor(change.shape, change.rotation, change.modelId,
									change.animationId, change.heightOffset, current);
							WallDecorPlacement.addWallDecor(change.plane, change.x, change.y, spawned, null);
						}
					} else if (layer == 2) {
						InteractiveEntity current = ReachCheck.getInteractiveAt(change.x, change.y, change.plane,
								(locClass != null ? locClass : (locClass = loadClassByName("Interface6"))));
						if (current instanceof SpawnedScenery) {
							change.unlink(30604);
						} else {
							SceneryRemoval.removeScenery(change.plane, change.x, change.y,
									(locClass != null ? locClass : (locClass = loadClassByName("Interface6"))));
							ObjectType type = ChatManager.objectTypes.getDefinition(change.locId, (byte) 96);
							int length;
							int width;
							// rotations 1 and 3 swap the footprint
							if (change.rotation == 1 || change.rotation == 3) {
								length = type.sizeX;
								width = type.sizeY;
							} else {
								length = type.sizeY;
								width = type.sizeX;
							}
							// The footprint covers x to x + width - 1 and y to y + length - 1.
							// sizeX 2 and sizeY 3 at rotation 1 give length 2 and width 3, so the
							// object spans x..x+2 and y..y+1.
							SpawnedScenery spawned = new SpawnedScenery(change.shape, change.rotation, change.plane,
									change.modelId, change.animationId, change.heightOffset, change.x,
									-1 + width + change.x, change.y, change.y + (length - 1),
									current);
							SceneryPlacement.addScenery(spawned, false);
						}
					} else if (layer == 3) {
						GroundEntity current = DefinitionLoader.getLocationAt(change.x, change.y, change.plane);
						if (current instanceof SpawnedGroundDecor) {
							change.unlink(30604);
						} else {
							SpawnedGroundDecor spawned = new SpawnedGroundDecor(change.modelId, change.animationId, change.heightOffset,
									current);
							GroundDecorPlacement.addGroundDecor(change.plane, change.x, change.y, spawned);
						}
					}
				}
			} else {
				// expired: restore the replaced object and drop the change
				int layer = ObjectSlots.slotForType[change.shape];
				// Only an object of the spawned kind is removed, and what it replaced is restored
				// if present. The change is unlinked afterwards whatever was found.
				if (layer == 0) {
					BoundaryEntity current = BoundaryStore.getBoundaryAt(change.x, change.y, change.plane);
					if (current instanceof SpawnedWall) {
						WallRemoval.removeWall(change.plane, change.x, change.y);
						SpawnedWall spawned = (SpawnedWall) current;
						if (spawned.replaced != null) {
							PacketState.setLocHandlers(change.x, change.y, change.plane,
									spawned.replaced, null);
						}
					}
				} else if (layer == 1) {
					DecorEntity current = DecorIndex.getDecorAt(change.x, change.y, change.plane);
					if (current instanceof SpawnedWallDecor) {
						WallDecorRemoval.removeWallDecor(change.plane, change.x, change.y);
						SpawnedWallDecor spawned = (SpawnedWallDecor) current;
						if (spawned.replaced != null) {
							WallDecorPlacement.addWallDecor(change.plane, change.x, change.y,
									spawned.replaced, null);
						}
					}
				} else if (layer == 2) {
					InteractiveEntity current = ReachCheck.getInteractiveAt(change.x, change.y, change.plane,
							(locClass != null ? locClass : (locClass = loadClassByName("Interface6"))));
					if (current instanceof SpawnedScenery) {
						SceneryRemoval.removeScenery(change.plane, change.x, change.y,
								(locClass != null ? locClass : (locClass = loadClassByName("Interface6"))));
						SpawnedScenery spawned = (SpawnedScenery) current;
						if (spawned.replaced != null) {
							SceneryPlacement.addScenery(spawned.replaced, false);
						}
					}
				} else if (layer == 3) {
					GroundEntity current = DefinitionLoader.getLocationAt(change.x, change.y, change.plane);
					if (current instanceof SpawnedGroundDecor) {
						DisposableResource.clearTileLink(change.plane, change.x, change.y);
						SpawnedGroundDecor spawned = (SpawnedGroundDecor) current;
						if (spawned.replaced != null) {
							GroundDecorPlacement.addGroundDecor(change.plane, change.x, change.y,
									spawned.replaced);
						}
					}
				}
				change.unlink(30604);
			}
		}
		tickCount++;
	}

	ModelBufferRenderer(GlToolkit canvas, int sideBottom, int sideBack, int sideFront, int sideTop, int sideLeft,
			int sideRight) {

		this.sideFront = sideFront;
		this.sideBottom = sideBottom;
		this.sideTop = sideTop;
		this.sideRight = sideRight;
		this.sideBack = sideBack;
		this.canvas = canvas;
		this.sideLeft = sideLeft;
	}

	/**
	 * A missing class becomes NoClassDefFoundError; callers store the result in locClass, so a
	 * successful lookup of Interface6 is not repeated.
	 */
	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
