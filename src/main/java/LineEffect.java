/**
 * Draws a straight line between two points that are 12-bit fixed-point fractions of a given size.
 * It also carries two larger static routines: one builds the right-click menu entries for an NPC
 * and one steps the map loader through its stages. draw is the only override that draws, and only
 * when its check is at least 16; drawFill may call the menu routine and drawOutline only counts.
 * The static routines read and write shared client state such as the menu queue, LoadState.stage
 * and ProjectionBounds. loadMapStep makes progress only across repeated calls.
 */
final class LineEffect extends Effect {
	static int menuUpdateCount;
    private int scaleX;
	private int scaleY;
    static int drawCount;
    static int updateCount;
    static int renderCount;
	private int scaleW;
	/**
	 * Built with fixed arguments; reset sets it to null.
	 */
	static MapRegionValidator mapValidator = new MapRegionValidator(4, 1, 1, 1);
    static int loadCallCount;
    static int resetCount;
	private int scaleZ;
	static int mapRenderType = 1406;
    /**
     * Set by reset when its check is not 4.
     */
    static boolean disposed = false;

	/**
	 * The base constructor gets -1 along with colour and thickness. In draw, scaleX and scaleY
	 * place the start point and scaleZ and scaleW place the end point.
	 */
	LineEffect(int scaleX, int scaleY, int scaleZ, int scaleW, int colour, int thickness) {
		super(-1, colour, thickness);
		this.scaleW = scaleW;
		this.scaleZ = scaleZ;
		this.scaleY = scaleY;
		this.scaleX = scaleX;
	}

	@Override
	final void drawFill(int height, byte check, int width) {
		updateCount++;
		// Draws nothing; when check is not -20 it runs the menu routine with a check of 94.
		if (check != -20) {
			addNpcMenuOptions(94, null, false);
		}
	}

	@Override
	final void draw(int check, int height, int width) {
		renderCount++;
		// Scale factors are 12-bit fixed point
		int x1 = scaleX * width >> 12;
		// The end point's x uses scaleZ and its y, computed inline below, uses scaleW. Example:
		// width 400 with scaleX 1024 gives a start x of 100.
		int x2 = scaleZ * width >> 12;
		int y1 = scaleY * height >> 12;
		if (check >= 16) {
			// drawLine takes y1 before x1, then x2 and the end y.
			LineDrawer.drawLine(y1, x1, x2, scaleW * height >> 12, colour, (byte) -57);
		}
	}

	@Override
	final void drawOutline(int width, int check, int height) {
		// Draws nothing; a check below -112 only bumps resetCount.
		if (check < -112) {
			resetCount++;
		}
	}

	/**
	 * Adds right-click entries for one NPC: an optional targeted-use entry, one entry per listed
	 * action slot, and an inspect entry. Entries are added only while fewer than 400 actions are
	 * counted and the definition is visible. With skipOptions set, only the inspect entry is
	 * added.
	 */
	static final void addNpcMenuOptions(int check, Npc npc, boolean skipOptions) {
		menuUpdateCount++;
		if (ActionCounter.count < 400) {
			AnimSequence definition = npc.definition;
			int scratch = 115 % ((-74 - check) / 32);
			// A definition with transform ids is swapped for the variant that is current in
			// TransformContext. A null variant adds no entries at all.
			if (definition.transformIds != null) {
				definition = definition.getTransformed(TransformContext.current, (byte) -32);
				if (definition == null) {
					return;
				}
			}
			if (definition.visible) {
				String displayName = definition.name;
				if (definition.level != 0) {
					String levelPrefix = (ModeDefaults.current != ModeRegistry.defaultMode ? TextTable.ratingText.getText(PacketState.textIndex, (byte) 127) : TextTable.levelText.getText(PacketState.textIndex, (byte) 126));
					// Example: a name Guard at level 21 becomes Guard, then a colour tag comparing
					// 21 with the local player's combat level, then " (" plus the prefix plus
					// "21)". The prefix text depends on whether the current mode is the default.
					displayName += (RegionLoader.getDifferenceColourTag(definition.level, (byte) -88, GameClient.myPlayer.combatLevel) + " (" + levelPrefix + definition.level + ")");
				}
				if (TargetMode.active && !skipOptions) {
					// ~targetParam is 0 only when targetParam is -1, and in that case no component
					// is looked up.
					ComponentDefinition component = (~DrawState.targetParam == 0 ? null : InterfaceStore.definitions.getEntry(DrawState.targetParam, -3934));
					// The use entry needs bit 0x2 of the mask and either no component or a
					// definition param that differs from the component's value.
					if ((TargetSettings.mask & 0x2) != 0
							&& (component == null
							|| definition.getIntParam(DrawState.targetParam, component.value) != component.value)) {
						RequestQueue.addMenuEntry(0, npc.index, false, 0, ChatLabels.label, ChatLayout.cursorId, 57,
								SelectionText.localName + " -> <col=ffff00>" + displayName, -1, true, false);
						TargetMenuStats.optionCount++;
					}
				}
				if (!skipOptions) {
					String[] actions = definition.actions;
					// Filtering may return null, which the null check below treats as no actions.
					if (LinkedQueue.filterEnabled)
						actions = ActionFilter.filterActions(-20789, actions);
					if (actions != null) {
						// Slots are read from 4 down to 0, so the array must hold at least five
						// entries. With actionMode 0 every non-null action is listed; otherwise
						// actions matching the attack text are skipped here.
						for (int index = 4; index >= 0; index--) {
							if (actions[index] != null && (definition.actionMode == 0 || !actions[index].equalsIgnoreCase(TextTable.attackText.getText(PacketState.textIndex, (byte) 127)))) {
								// Slots 0 to 4 map to opcodes 12, 60, 13, 51 and 49.
								int opcode = 0;
								if (index == 0)
									opcode = 12;
								int cursor = TextureCache.nullId;
								if (index == 1)
									opcode = 60;
								if (index == 2)
									opcode = 13;
								if (index == 3)
									opcode = 51;
								if (index == 4)
									opcode = 49;
								if (definition.specialSlotA == index)
									cursor = definition.specialColourA;
								// Slot B is checked last, so when both special slots name this
								// index the cursor comes from specialColourB.
								if (definition.specialSlotB == index)
									cursor = definition.specialColourB;
								ClickContext.clickCount++;
								// An action matching the label takes defaultPriority instead of
								// the slot's cursor.
								RequestQueue.addMenuEntry(0, npc.index, false, 0, actions[index], actions[index].equalsIgnoreCase(TextTable.attackText.getText(PacketState.textIndex, (byte) 127)) ? definition.defaultPriority : cursor, opcode,
										"<col=ffff00>" + displayName, -1, true, false);
							}
						}
					}
					// Only actionMode 1 lists attack actions here, with defaultPriority. For an
					// actionMode other than 0 or 1, attack actions get no entry from either loop.
					if (definition.actionMode == 1 && actions != null) {
						for (int index = 4; index >= 0; index--) {
							if (actions[index] != null && actions[index].equalsIgnoreCase(TextTable.attackText.getText(PacketState.textIndex, (byte) 126))) {
								int offset = 0;
								short opcode = 0;
								if (index == 0)
									opcode = 12;
								if (index == 1)
									opcode = 60;
								if (index == 2)
									opcode = 13;
								if (index == 3)
									opcode = 51;
								if (index == 4)
									opcode = 49;
								// offset is 0 here, so the opcode keeps the slot's base value.
								if (opcode != 0)
									opcode += offset;
								RequestQueue.addMenuEntry(0, npc.index, false, 0, actions[index], definition.defaultPriority, opcode, "<col=ffff00>" + displayName, -1, true, false);
								ClickStats.clicks++;
							}
						}
					}
				}
				// Uses opcode 1004 and is added for every visible definition, with skipOptions
				// passed as the last flag rather than false.
				RequestQueue.addMenuEntry(0, npc.index, false, 0, TextTable.inspectOptionText.getText(PacketState.textIndex, (byte) 126), InspectCursorHolder.inspectCursor, 1004, "<col=ffff00>" + displayName, -1, true, skipOptions);
				TextureCache.tickCount++;
			}
		}
	}

	/**
	 * Drops the map validator; any check other than 4 also sets disposed.
	 */
	public static void reset(int check) {
		mapValidator = null;
		if (check != 4)
			disposed = true;
	}

	// Advances the map loading state machine by one stage per call
	static final void loadMapStep(byte check, Canvas2 canvas, TextureSource environment) {
		loadCallCount++;
		// Nothing happens while no map load is pending.
		if (ProjectionBounds.pendingLoad != null) {
			if (LoadState.stage < 10) {
				// Until the named archive entry is ready, the stage follows download progress
				// divided by 10, so 57 gives stage 5, and the call returns. Once the entry is
				// ready, setting stage 10 lets the stage 10 branch run in the same call.
				if (!ProjectionBounds.archiveIndex.isEntryReady(-119, ProjectionBounds.pendingLoad.name)) {
					LoadState.stage = ProjectionBounds.archiveIndex.getEntryProgress(0, ProjectionBounds.pendingLoad.name) / 10;
					return;
				}
				ShaderLoader.prepare((byte) 125);
				LoadState.stage = 10;
			}
			if (LoadState.stage == 10) {
				// Bounds snap down to 64-unit blocks. originX 3210 gives baseX 3200 and endX 3330
				// snaps to 3328, so the width is 3328 - 3200 + 64 = 192, which includes the end
				// block.
				ProjectionBounds.baseX = ProjectionBounds.pendingLoad.originX >> 6 << 6;
				ProjectionBounds.baseY = ProjectionBounds.pendingLoad.originY >> 6 << 6;
				ProjectionBounds.width = (ProjectionBounds.pendingLoad.endX >> 6 << 6) - ProjectionBounds.baseX - -64;
				ProjectionBounds.height = 64 + (ProjectionBounds.pendingLoad.endY >> 6 << 6) + -ProjectionBounds.baseY;
				int[] coords = new int[3];
				int mapX = -1;
				int mapY = -1;
				// The player's fine coordinates are divided by 512 and offset by the region base.
				// On success, coords[1] and coords[2] become map-relative.
				if (ProjectionBounds.pendingLoad.findPath(ClientState.regionBaseX + (GameClient.myPlayer.fineX >> 9), 0, GameClient.myPlayer.z, (Region.regionBaseY + (GameClient.myPlayer.fineY >> 9)), coords)) {
					mapX = coords[1] + -ProjectionBounds.baseX;
					mapY = coords[2] + -ProjectionBounds.baseY;
				}
				// A found position inside the bounds becomes the target, shifted by a random -5 to
				// 4 on each axis because (int) (10 * random) is 0 to 9.
				if (!SessionState.moveBlocked && mapX >= 0 && ProjectionBounds.width > mapX && mapY >= 0 && ProjectionBounds.height > mapY) {
					int jitterX = mapX + ((int) (10.0 * Math.random()) - 5);
					int jitterY = mapY + ((int) (10.0 * Math.random()) - 5);
					GcAllowed.targetX = jitterX;
					FrameData.targetY = jitterY;
				} else if (PendingTargets.pendingId != -1 && LoginResponse.pendingTarget != -1) {
					ProjectionBounds.pendingLoad.resolveTarget(PendingTargets.pendingId, false, LoginResponse.pendingTarget, coords);
					SessionState.moveBlocked = false;
					if (coords != null) {
						FrameData.targetY = -ProjectionBounds.baseY + coords[2];
						GcAllowed.targetX = coords[1] - ProjectionBounds.baseX;
					}
					LoginResponse.pendingTarget = -1;
					PendingTargets.pendingId = -1;
				} else {
					// Fallback that resolves from packedPos, using its low 14 bits as the second
					// coordinate and the masked upper bits shifted down 14 as the first.
					ProjectionBounds.pendingLoad.resolveTarget(((ProjectionBounds.pendingLoad.packedPos & 0xfffcef8) >> 14), false, 16383 & ProjectionBounds.pendingLoad.packedPos, coords);
					FrameData.targetY = -ProjectionBounds.baseY + coords[2];
					GcAllowed.targetX = coords[1] + -ProjectionBounds.baseX;
				}
				// Map sizes 37, 50, 75, 100 and 200 give tile scales 3, 4, 6, 8 and 16; any other
				// size gives 8.
				if (ProjectionBounds.pendingLoad.size == 37) {
					ProjectionBounds.tileScaleX = 3.0F;
					ProjectionBounds.tileScaleY = 3.0F;
				} else if (ProjectionBounds.pendingLoad.size == 50) {
					ProjectionBounds.tileScaleX = 4.0F;
					ProjectionBounds.tileScaleY = 4.0F;
				} else if (ProjectionBounds.pendingLoad.size == 75) {
					ProjectionBounds.tileScaleX = 6.0F;
					ProjectionBounds.tileScaleY = 6.0F;
				} else if (ProjectionBounds.pendingLoad.size == 100) {
					ProjectionBounds.tileScaleX = 8.0F;
					ProjectionBounds.tileScaleY = 8.0F;
				} else if (ProjectionBounds.pendingLoad.size == 200) {
					ProjectionBounds.tileScaleX = 16.0F;
					ProjectionBounds.tileScaleY = 16.0F;
				} else {
					ProjectionBounds.tileScaleX = 8.0F;
					ProjectionBounds.tileScaleY = 8.0F;
				}
				// halfScale is half the tile scale, so 16.0 gives 8, and regionData is built from
				// it.
				ProjectionBounds.halfScale = (int) ProjectionBounds.tileScaleX >> 1;
				ProjectionBounds.regionData = RegionBuilder.buildRegionData(true, ProjectionBounds.halfScale);
				GzipDecompressor.clampScrollPosition(-1);
				ProjectionBounds.resetScene();
				LocDefinitionLoader.nodeList = new NodeList2();
				// Random view jitter, clamped to a small range
				ProjectionBounds.viewJitterX += (int) (Math.random() * 5.0) - 2;
				// Each call drifts x and y by -2..2. X stays within ±8 and y within
				// ±16.
				if (ProjectionBounds.viewJitterX < -8)
					ProjectionBounds.viewJitterX = -8;
				if (ProjectionBounds.viewJitterX > 8)
					ProjectionBounds.viewJitterX = 8;
				ProjectionBounds.viewJitterY += (int) (Math.random() * 5.0) - 2;
				if (ProjectionBounds.viewJitterY < -16)
					ProjectionBounds.viewJitterY = -16;
				if (ProjectionBounds.viewJitterY > 16)
					ProjectionBounds.viewJitterY = 16;
				// Arithmetic shifts round toward negative infinity. X 7 gives 1 << 10 = 1024,
				// x -1 gives -1024, and y -16 gives -8.
				ProjectionBounds.setupCamera(environment, ProjectionBounds.viewJitterX >> 2 << 10, ProjectionBounds.viewJitterY >> 1);
				ProjectionBounds.elementDefinitions.initCaches(1024, (byte) -127, 256);
				ProjectionBounds.flagState.configure(256, 34, 256);
				ProjectionBounds.sceneState.configure((byte) 73, 4096);
				FpsFlag.textureSettings.configure(256, (byte) 95);
				LoadState.stage = 20;
			} else if (LoadState.stage == 20) {
				// The loader is pumped both before and after the map image load.
				LoadHelper.pump(-51, true);
				ProjectionBounds.loadMapImage(canvas, ProjectionBounds.viewJitterX, ProjectionBounds.viewJitterY);
				LoadState.stage = 60;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(-78);
			} else if (LoadState.stage == 60) {
				// A missing _staticelements group gives an empty list. A present but unfinished
				// group returns here and is retried on the next call without moving the stage.
				if (ProjectionBounds.archiveIndex.getGroupId(ProjectionBounds.pendingLoad.name + "_staticelements", (byte) 101) != -1) {
					if (!ProjectionBounds.archiveIndex.isEntryReady(-91, ProjectionBounds.pendingLoad.name + "_staticelements"))
						return;
					ProjectionBounds.staticElements = ConfigCache.loadConfigs(ProjectionBounds.pendingLoad.name + "_staticelements", VersionInfo.memberFlag, (byte) -75, ProjectionBounds.archiveIndex);
				} else
					ProjectionBounds.staticElements = new ConfigList(0);
				ProjectionBounds.resetStaticElements();
				LoadState.stage = 70;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(-63);
			} else if (LoadState.stage == 70) {
				// Stages 70 to 82 each build one font metric per call, at sizes 11, 12, 14, 17 and
				// 19, then pump the loader and post progress.
				RsaKeys.fontMetrics = new FontMetrics2(canvas, 11, true, CanvasHolder.canvas);
				LoadState.stage = 73;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(124);
			} else if (LoadState.stage == 73) {
				NodeHashTable.fontMetrics = new FontMetrics2(canvas, 12, true, CanvasHolder.canvas);
				LoadState.stage = 76;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(-120);
			} else if (LoadState.stage == 76) {
				DebugReporter.fontMetrics = new FontMetrics2(canvas, 14, true, CanvasHolder.canvas);
				LoadState.stage = 79;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(98);
			} else if (LoadState.stage == 79) {
				SinTable.fontMetrics = new FontMetrics2(canvas, 17, true, CanvasHolder.canvas);
				LoadState.stage = 82;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(-113);
			} else if (LoadState.stage == 82) {
				HeaderPanel.fontMetrics = new FontMetrics2(canvas, 19, true, CanvasHolder.canvas);
				LoadState.stage = 85;
				LoadHelper.pump(-51, true);
				ProgressUpdater.postProgress(-86);
			} else if (check < -102) {
				if (LoadState.stage == 85) {
					DirtyFlags.fontMetrics = new FontMetrics2(canvas, 22, true, CanvasHolder.canvas);
					LoadState.stage = 88;
					LoadHelper.pump(-51, true);
					ProgressUpdater.postProgress(123);
				} else if (LoadState.stage == 88) {
					FooterPanel.fontMetrics = new FontMetrics2(canvas, 26, true, CanvasHolder.canvas);
					LoadState.stage = 91;
					LoadHelper.pump(-51, true);
					ProgressUpdater.postProgress(-112);
				} else {
					// Reached for stage 91 and any stage not matched above. It builds the size-30
					// metrics, sets stage 100 and requests garbage collection.
					MapPanel.fontMetrics = new FontMetrics2(canvas, 30, true, CanvasHolder.canvas);
					LoadState.stage = 100;
					LoadHelper.pump(-51, true);
					ProgressUpdater.postProgress(79);
					System.gc();
				}
			}
		}
	}
}
