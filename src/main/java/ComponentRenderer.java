/**
 * Renders interface components and map objects through shared static graphics state.
 * drawComponents walks a component array and keeps those whose parent id matches. It gives each a
 * rectangle slot, works out its drawn position (a drag can override it) and narrows the clip to
 * its bounds. It handles special render types first, then draws by kind, recursing into containers
 * with the narrowed clip and scroll-adjusted offsets; the toolkit clip is shared, so every step
 * that narrows it resets it to the caller's four values. drawIfVisible projects a map object's
 * bounds polygon, sprite and wrapped name to screen, returns true when their combined box lies off
 * screen, and otherwise draws them and records their boxes. toGlFormat reduces texture formats to
 * a base format, and three methods can null cachedSprites.
 */
final class ComponentRenderer {

	/**
	 * Set to null by toGlFormat, drawIfVisible and resetCache; nothing in this class ever assigns
	 * it a non-null array.
	 */
	static DrawableSprite[] cachedSprites;

	/**
	 * Incremented once per drawComponents call that passes its check, so each recursive call into
	 * a container also counts.
	 */
	static int drawCount = 0;

	/**
	 * Draws every component in componentList that belongs to parentId, recursing into containers.
	 * The clip arguments reach setClip as left (clipLeft), top (clipTop), right (clipRight) and
	 * bottom (clipBottom). Any step that narrows the clip restores it to these four afterwards.
	 */
	static final void drawComponents(int parentSlot,
			int clipLeft,
			int xOffset,
			ClickContext[] componentList,
			int check,
			int parentId,
			int clipTop,
			int clipRight,
			int clipBottom,
			int yOffset) {

		// The recursive calls below pass -79 and -125, both under -39, so only an outside caller's
		// check value can skip a whole call; a skipped call also leaves the clip untouched.
		if (check < -39) {
			drawCount++;

			// Set the clipping region to the window bounds
			ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
			// Components are visited in array order, so a later entry draws over an earlier one
			// that overlaps it.
			for (int i = 0; i < componentList.length; i++) {

				// Get the component settings using the order specified
				ClickContext component = componentList[i];
				// Null entries are skipped before any rectangle slot is taken, so they do not
				// advance RectIndex.count.
				if (component == null) {
					continue;
				}

				// Skip over any components that aren't part of the specified interface
				if (parentId != component.parentId
						&& (parentId != -1412584499 || FocusTracker.focused != component)) {
					// A component passes if its parentId equals the requested one. It also passes
					// if this call was made with the parent id -1412584499 and it is
					// FocusTracker.focused. Every other entry is skipped here without a slot.
					continue;
				}

				// Get the component's drawing index. Without a given index the component's
				// bounds are recorded in the next free rectangle and that slot is used.
				int index;
				// Only a top-level call (parentSlot -1) takes a new rectangle for each component.
				// For example, count 7 gives slot 7 and leaves count at 8. Nested calls pass the
				// parent's slot, so every descendant shares its root's rendered and dirty flags.
				if (parentSlot == -1) {
					// The rectangle records the undragged position x + xOffset, y + yOffset, even
					// when a drag later moves where the component is actually drawn.
					RectPool.rects[RectIndex.count].setBounds(component.x + xOffset, component.y + yOffset,
							component.width, component.height);
					index = RectIndex.count++;
				} else {
					index = parentSlot;
				}

				// Update the component's rendered status to the current frame
				component.frameStamp = FrameCounter.frame;

				// Store the drawing index on the component
				component.slot = index;

				// Skip any components that are hidden
				if (client.isHidden(component)) {
					// Hidden components keep the frame stamp and slot set above, and a top-level
					// one has already used up a rectangle, but nothing below runs for it and its
					// children are not visited.
					continue;
				}

				// Components with a content type are handled first
				if (component.renderType != 0) {
					// Runs for each visible component with a non-zero renderType before the clip
					// test, so it happens even if the component is clipped away below.
					PaletteSettings.syncWithPlayer(component, (byte) -8);
				}

				int compXStart = component.x + xOffset;
				int compYStart = component.y + yOffset;
				// Opacity works inversely to alpha: the colour formulas below use 255 - opacity as
				// the alpha byte, so 0 means fully opaque.
				int currentOpacity = component.opacity;

				// With Alignment.enabled, a component of kind 0 or with non-zero settings flags
				// has its opacity capped at 127; for example 200 becomes 127, while 50 is kept.
				if (Alignment.enabled
						&& (client.getSettings(component).flags != 0
								|| component.kind == 0)) {
					if (currentOpacity > 127) {
						currentOpacity = 127;
					}
				}

				// The focused component gets extra handling: it may be held back for another pass,
				// follow the mouse while dragged, or be drawn half transparent.
				if (FocusTracker.focused == component) {
					if (parentId != -1412584499
							&& (component.hash == ClockState.hoverId
									|| ScriptState.dragId == component.hash)) {
						// When the focused component is the hover or drag target and this is not
						// the pass for parent id -1412584499, its offsets and array are stored in
						// shared statics and nothing more is done with it in this pass, including
						// its children.
						ClearState.dragOffsetX = xOffset;
						SceneLayer.dragOffsetY = yOffset;
						ComponentBuffer.components = componentList;
						continue;
					}

					if (MouseState.dragging && DragTracker.active) {
						// While dragging, the position is the saved mouse point minus the drag
						// origin, then clamped to the dragTarget box that starts at (dragMinX,
						// minY).
						int x = MouseState.mouse.getSavedX((byte) -100) - DragOrigin.originX;
						int y = MouseState.mouse.getSavedY((byte) -25) - DragOrigin.originY;
						if (MenuEntry.dragMinX > x) {
							x = MenuEntry.dragMinX;
						}

						if (DragBounds.minY > y) {
							y = DragBounds.minY;
						}

						// The right edge is clamped after the left, so it wins. Example: dragMinX
						// 10, target width 100, component width 30 and x 95 gives 125 > 110, so x
						// becomes 80. A component wider than the target, such as width 120, ends
						// at x -10, left of dragMinX.
						if (x + component.width > StreamPump.dragTarget.width + MenuEntry.dragMinX) {
							x = -component.width + StreamPump.dragTarget.width + MenuEntry.dragMinX;
						}

						// Same clamp on the bottom edge, applied after the top clamp, so it wins
						// when the component is taller than the target.
						if (y + component.height > StreamPump.dragTarget.height + DragBounds.minY) {
							y = StreamPump.dragTarget.height + DragBounds.minY + -component.height;
						}

						compXStart = x;
						compYStart = y;
					}

					if (component.hash == ScriptState.dragId) {
						// Opacity 128 gives an alpha byte of 127 in the colour formulas below.
						// This assignment comes after the cap above, so it replaces a capped 127
						// for the dragged component.
						currentOpacity = 128;
					}
				}

				int newClipLeft;
				int newClipTop;
				int newClipRight;
				int newClipBottom;

				// Clip region passed on to the children: the component's bounds within the current clip
				if (component.kind != 2) {
					// The intersection is left max(x, clipLeft), top max(y, clipTop), right min(x +
					// width, clipRight) and bottom min(y + height, clipBottom). Kind 9 grows one
					// pixel right and down so a line ending at x + width stays inside.
					newClipRight = compXStart + component.width;
					newClipBottom = component.height + compYStart;
					newClipTop = compYStart;

					if (compYStart < clipTop) {
						newClipTop = clipTop;
					}

					// Only the right and bottom edges grow by one; a later clamp to clipRight or
					// clipBottom can still cut the extra pixel.
					if (component.kind == 9) {
						newClipBottom++;
						newClipRight++;
					}

					newClipLeft = compXStart;
					if (compXStart <= clipLeft) {
						newClipLeft = clipLeft;
					}

					if (newClipBottom >= clipBottom) {
						newClipBottom = clipBottom;
					}

					if (newClipRight >= clipRight) {
						newClipRight = clipRight;
					}

				} else {
					// Kind 2 gives its children the caller's clip unchanged, so the empty-clip
					// test below only fails for it when the caller's clip is already empty.
					newClipTop = clipTop;
					newClipBottom = clipBottom;
					newClipRight = clipRight;
					newClipLeft = clipLeft;
				}

				// An empty intersection skips all drawing and recursion for this component.
				// Example: x 300, width 50, clipLeft 0, clipRight 200 gives left 300 and right
				// min(350, 200) = 200, and 300 >= 200 skips it.
				if (newClipLeft >= newClipRight || newClipTop >= newClipBottom) {
					continue;
				}

				// Each special renderType below draws its own content, marks the slot rendered,
				// resets the clip and ends the component. Kind-based drawing never runs for these
				// types. A non-zero renderType that matches none of them falls through to the kind
				// handling.
				if (component.renderType != 0) {
					if (ChatTypeHolder.typeId == component.renderType
							|| component.renderType == ChatType.chatTypeId) {
						// The boolean is true only for chatTypeId, which lets one drawing routine
						// serve both chat render types.
						HoverBox.draw(component.height,
								compXStart,
								component.width,
								compYStart,
								component.renderType == ChatType.chatTypeId,
								(byte) -118);
						ComponentVisible.rendered[index] = true;
						ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
						continue;
					}

					if (Viewport.minimapType == component.renderType) {
						// Drawing happens only when the image loads; a failed load still ends the
						// component here, without marking the slot rendered.
						if (component.loadImage(ToolkitHolder.toolkit, 8) != null) {
							MachineSync.clearCaches(-127);
							SampleWriter.draw(component,
									ToolkitHolder.toolkit,
									4,
									compYStart,
									compXStart);
							ComponentVisible.rendered[index] = true;
							ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
						}
						continue;
					}

					if (component.renderType == CheckboxType.compassType) {
						// As with the minimap type, a missing image ends the component without
						// drawing it or marking its slot.
						if (component.loadImage(ToolkitHolder.toolkit, 8) != null) {
							ContainerLayout.drawCompass(component, false, compXStart, compYStart);
							ComponentVisible.rendered[index] = true;
							ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
						}
						continue;
					}

					if (component.renderType == PacketState.limit) {
						// The sprite is drawn to fill the component's full width and height at its
						// drawn position.
						SpriteDrawer.drawSprite(compXStart,
								component.width,
								ToolkitHolder.toolkit,
								SpriteSource.source,
								4096,
								component.height,
								compYStart);

						ComponentVisible.rendered[index] = true;
						ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
						continue;
					}

					if (LineEffect.mapRenderType == component.renderType) {
						// Fills the component's box; the slot is marked rendered and the clip
						// reset, as for the other special types.
						FillDrawer.fill(75,
								component.height,
								component.width,
								compYStart,
								compXStart,
								ToolkitHolder.toolkit);
						ComponentVisible.rendered[index] = true;
						ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
						continue;
					}

					if (DebugState.typeId == component.renderType) {
						if (FpsFlag.enabled || DebugFlag.statsEnabled) {
							int textX = component.width + compXStart;
							int textY = compYStart + 15;
							if (FpsFlag.enabled) {
								// Colours are -256 (0xFFFFFF00) normally and -65536 (0xFFFF0000)
								// when cursorState is below 20.
								int fpsColour = -256;
								if (NodeList2.cursorState < 20) {
									fpsColour = -65536;
								}

								OverlayFont.font
										.drawText("Fps:" + NodeList2.cursorState,
												-1,
												textY,
												textX,
												(byte) 6,
												fpsColour);
								textY += 15;

								Runtime runtime = Runtime.getRuntime();
								// Used heap is totalMemory minus freeMemory, divided by 1024 to
								// give KiB; the limit 65536 KiB is the 64MB in the warning.
								int memoryKb = (int) ((runtime.totalMemory()
										- runtime.freeMemory()) / 1024L);
								int memoryColour = -256;
								if (memoryKb > 65536) {
									// When GC is allowed, the client reclaims, runs ten System.gc
									// passes and measures again, and adds a chat warning only if
									// usage is still over the limit. The colour turns -65536 from
									// the first reading either way.
									if (GcAllowed.allowed) {
										GcHelper.reclaim(-26555);
										for (int gcPass = 0; gcPass < 10; gcPass++) {
											System.gc();
										}

										memoryKb = (int) ((runtime.totalMemory()
												+ -runtime.freeMemory()) / 1024L);
										if (memoryKb > 65536) {
											RegionLoader.addChatMessage(4,
													19074,
													"WARNING: Memory usage over 64MB! Please inform whoever is responsible for the content/area you are using/in.");
										}
									}

									memoryColour = -65536;
								}

								OverlayFont.font
										.drawText("Mem:" + memoryKb + "k",
												-1,
												textY,
												textX,
												(byte) 123,
												memoryColour);
								textY += 15;
								OverlayFont.font
										.drawText("In:" + ChatType.bytesIn + "B/s Out:"
														+ TrafficStats.bytesOut + "B/s",
												-1,
												textY,
												textX,
												(byte) -85,
												-256);
								textY += 15;

								// getOffheap is divided by 1024 to give KiB and shown in -65536
								// above 65536 KiB, the same limit as the heap.
								int offheapKb = ToolkitHolder.toolkit.getOffheap() / 1024;
								OverlayFont.font
										.drawText("Offheap:" + offheapKb + "k",
												-1,
												textY,
												textX,
												(byte) 112,
												offheapKb > 65536 ? -65536 : -256);
								textY += 15;
								int cacheTotal = 0;
								int cacheUsed = 0;
								int cacheFree = 0;

								// Sums the first 34 entries of CacheException.caches, so the array
								// needs at least 34 non-null entries. A cacheTotal of 0 would make
								// the divisions below throw ArithmeticException.
								for (int cacheIndex = 0; cacheIndex < 34; cacheIndex++) {
									cacheTotal += CacheException.caches[cacheIndex].getTotal((byte) 127);
									cacheUsed += CacheException.caches[cacheIndex].getUsed((byte) 1);
									cacheFree += CacheException.caches[cacheIndex].getFree((byte) -54);
								}

								// freePercent is a whole percent and usedHundredths is used
								// percent times 100. For example total 2000, used 1234 and free
								// 500 give 25 and 6170.
								int freePercent = 100 * cacheFree / cacheTotal;
								int usedHundredths = 10000 * cacheUsed / cacheTotal;
								String cacheText = "Cache:" + NodeHashTable.formatLong(usedHundredths,
										-8426,
										0,
										2,
										true) + "% (" + freePercent + "%)";
								SmallFont.font
										.drawText(cacheText, -1, textY, textX, (byte) -88, -256);
								textY += 12;
							}

							// The particle line is checked even when FpsFlag is off, so it can
							// appear alone at the first text line.
							if (ParticleSystem.maxParticles > 0) {
								SmallFont.font
										.drawText("Particles: "
														+ ParticleCounter.particleCount
														+ " / "
														+ ParticleSystem.maxParticles,
												-1,
												textY,
												textX,
												(byte) -90,
												-256);
							}

							// textY advances 12 whether or not the particle line was drawn, which
							// leaves a gap when particles are off.
							textY += 12;
							if (DebugFlag.statsEnabled) {
								SmallFont.font
										.drawText("Polys: "
														+ ToolkitHolder.toolkit.getPolyCount()
														+ " Models: "
														+ ToolkitHolder.toolkit.getModelCount(),
												-1,
												textY,
												textX,
												(byte) 116,
												-256);
								textY += 12;
								SmallFont.font
										.drawText("Ls: "
														+ LandscapeCount.count
														+ " La: "
														+ CameraHolder.locCount
														+ " NPC: "
														+ NpcCount.count
														+ " Pl: "
														+ PlayerCount.count,
												-1,
												textY,
												textX,
												(byte) -91,
												-256);
								textY += 12;
								ToneEnvelope.resetStatics(-16646);
							}

							// The slot is marked rendered only when at least one flag drew text;
							// either way the component ends here.
							ComponentVisible.rendered[index] = true;
						}
						continue;
					}
				}

				// A container draws three layers in order. First come entries of this same array
				// whose parent is this component, then its own children array, then any open
				// interface stored under its hash. All use the narrowed clip and offsets minus
				// scroll, so scrollY 40 puts a child at y 50 at compYStart + 10.
				if (component.kind == 0) {
					if (SpecialType.typeId == component.renderType
							&& ToolkitHolder.toolkit.isReady()) {
						// setRegion here is paired with flushScene after the children, but only
						// when the toolkit is ready at both points.
						ToolkitHolder.toolkit
								.setRegion(compXStart, compYStart, component.width, component.height);
					}

					// Passing index rather than -1 means no descendant takes its own rectangle;
					// all of them share this slot's rendered and dirty flags.
					drawComponents(index,
							newClipLeft,
							compXStart - component.scrollX,
							componentList,
							-79,
							component.hash,
							newClipTop,
							newClipRight,
							newClipBottom,
							compYStart + -component.scrollY);

					if (component.children != null) {
						drawComponents(index,
								newClipLeft,
								compXStart - component.scrollX,
								component.children,
								-125,
								component.hash,
								newClipTop,
								newClipRight,
								newClipBottom,
								compYStart - component.scrollY);
					}

					// OpenInterfaces.table is looked up by the component hash; a hit paints that
					// interface group inside this component's clip and slot.
					InterfaceNode plane = (InterfaceNode) OpenInterfaces.table
							.get(16, component.hash);
					if (plane != null) {
						OverlayPainter.paint(compYStart,
								plane.groupId,
								newClipLeft,
								newClipBottom,
								newClipRight,
								newClipTop,
								true,
								compXStart,
								index);
					}

					if (component.renderType == SpecialType.typeId
							&& ToolkitHolder.toolkit.isReady()) {
						ToolkitHolder.toolkit.flushScene();
						// Setting RenderFlag.dirty makes the next model component reset toolkit
						// state before drawing, since the flush changed it.
						RenderFlag.dirty = true;
					}

					// The children narrowed the clip, so it is reset here. A container then
					// reaches the dirty check below, but no branch there handles kind 0.
					ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
				}

				// Kinds 3, 4, 5, 6 and 9 draw only when their slot is dirty or when more than one
				// pass runs; otherwise they were only laid out above.
				if (DirtyFlags.dirty[index] || DrawState.passCount > 1) {
					if (component.kind == 3) {
						// At opacity 0 the colour is passed as stored with blend mode 0. Otherwise
						// the top byte becomes 255 - opacity over the colour's low 24 bits with
						// mode 1; opacity 64 gives alpha 191, that is 0xBF000000 OR the RGB.
						if (currentOpacity == 0) {
							if (component.filled) {
								ToolkitHolder.toolkit.fillRect(compXStart,
										compYStart,
										component.width,
										component.height,
										component.colour,
										0);
							} else {
								ToolkitHolder.toolkit.drawRect(compXStart,
										compYStart,
										component.width,
										component.height,
										component.colour,
										0);
							}
						} else if (component.filled) {
							ToolkitHolder.toolkit.fillRect(compXStart,
									compYStart,
									component.width,
									component.height,
									255 - (currentOpacity & 255) << 24
											| component.colour
													& 16777215,
									1);
						} else {
							ToolkitHolder.toolkit.drawRect(compXStart,
									compYStart,
									component.width,
									component.height,
									255 - (currentOpacity & 255) << 24
											| 16777215 & component.colour,
									1);
						}
					} else if (component.kind == 4) {
						Font2 textFont = component.loadFont(ToolkitHolder.toolkit, -4616);
						// If the font is not yet available, nothing is drawn; with ErrorFlag set,
						// the component is passed to markVisibleRegion.
						if (textFont == null) {
							if (ErrorFlag.enabled) {
								RegionMapping.markVisibleRegion(component, 0);
							}

						} else {
							int textColour = component.colour;
							String displayText = component.text;
							// ~sourceId != 0 holds exactly when sourceId is not -1. Then the
							// definition's name replaces the component text, and a missing name
							// becomes the literal "null".
							if (~component.sourceId != 0) {
								NpcDefinition npcConfig = LoaderHolder.loader
										.getDefinition(-1, component.sourceId);
								displayText = npcConfig.name;
								if (displayText == null) {
									displayText = "null";
								}

								if (npcConfig.shadowFlag == 1
										|| component.formatArg != 1) {
									// A formatted count suffix is added when formatArg is not -1
									// and either shadowFlag is 1 or formatArg is not 1. So
									// formatArg 1 with shadowFlag 0 shows the name alone.
									if (~component.formatArg != 0) {
										displayText = "<col=ff9040>" + displayText + "</col> x"
												+ OverlayDefinition.formatValue((byte) 105,
														component.formatArg);
									}
								}
							}

							if (component == SelectionHolder.selected) {
								// The selected component shows the please-wait text instead,
								// whatever the steps above produced.
								displayText = TextTable.pleaseWaitText.getText(PacketState.textIndex,
										(byte) 125);
								textColour = component.colour;
							}

							if (OutlineState.enabled) {
								// With outlines enabled, text is scissored to the component box
								// and the caller's clip is reset right after drawing.
								ToolkitHolder.toolkit.setScissor(compXStart,
										compYStart,
										compXStart + component.width,
										compYStart + component.height);
							}

							// The shadow colour is alpha 255 - opacity in the top byte when
							// hasShadow is set, otherwise -1. The text colour ORs the same alpha
							// byte into textColour.
							textFont.drawItemText(component.textArg1,
									null,
									component.textArg2,
									0,
									component.textArg3,
									0,
									null,
									PaletteHolder.sprites,
									displayText,
									component.height,
									compYStart,
									compXStart,
									(byte) -50,
									component.hasShadow
											? 255 + -(255 & currentOpacity) << 24
											: -1,
									component.textArg4,
									textColour | -(255 & currentOpacity)
											+ 255 << 24,
									component.width);
							if (OutlineState.enabled) {
								ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
							}
						}
					} else if (component.kind == 5) {
						// A non-negative animationId draws an animated sprite instead of an image;
						// both rotations are shifted left by 3 before use.
						if (component.animationId >= 0) {
							component.loadSprite(SoundSettings.modelCache,
									(byte) 57,
									SpriteStoreHolder.store)
									.drawSprite(0,
											component.width,
											compXStart,
											ToolkitHolder.toolkit,
											component.height,
											0,
											component.rotationX << 3,
											0,
											component.rotationY << 3,
											compYStart);
						} else {
							DrawableSprite sprite;
							if (component.sourceId != -1) {
								// The local player's frame data is passed only when useLocalPlayer
								// is set; the icon's tint is forced to alpha 0xFF.
								FrameData spriteFrame = !component.useLocalPlayer ? null
										: GameClient.myPlayer.frameData;

								sprite = LoaderHolder.loader.getCachedIcon(component.sourceId,
										component.formatArg,
										ToolkitHolder.toolkit,
										component.param2,
										component.param3,
										98,
										0xFF000000 | component.tintColour,
										spriteFrame);

								ZenIconFx.drawn(sprite, component);
							} else {
								sprite = component.loadSpriteImage((byte) 109, ToolkitHolder.toolkit);
							}

							if (sprite == null) {
								// A sprite that cannot be loaded draws nothing; with ErrorFlag
								// set, the component is passed to markVisibleRegion.
								if (ErrorFlag.enabled) {
									RegionMapping.markVisibleRegion(component, 0);
								}
							} else {

								int spriteWidth = sprite.getWidth();
								int spriteHeight = sprite.getHeight();
								// The alpha byte is 255 - opacity over the component colour's RGB.
								// A colour of 0 is replaced by 16777215 (0xFFFFFF) before tinting.
								int fillColour = (255 - (255 & currentOpacity) << 24)
										| (component.colour != 0 ? 16777215 & component.colour : 16777215);

								// With useClip, drawing is scissored to the component box, and
								// tiling happens only in this branch when rotateSpeed is non-zero.
								if (component.useClip) {
									ToolkitHolder.toolkit.setScissor(compXStart,
											compYStart,
											compXStart + component.width,
											component.height + compYStart);

									if (component.rotateSpeed != 0) {
										// Tile the sprite over the component, rounding up
										int rows = -1 - (-spriteHeight
												+ -component.height);
										rows /= spriteHeight;
										int columns = (component.width
												- (1 + -spriteWidth))
												/ spriteWidth;

										for (int column = 0; column < columns; column++) {
											for (int row = 0; row < rows; row++) {
												if (component.colour == 0) {
													sprite.drawRotated(column * spriteWidth
																	+ compXStart
																	+ spriteWidth
																			/ 2.0F,
															spriteHeight * row
																	+ compYStart
																	+ spriteHeight
																			/ 2.0F,
															4096,
															component.rotateSpeed);
												} else {
													sprite.drawRotatedTinted(compXStart
																	+ column * spriteWidth
																	+ spriteWidth
																			/ 2.0F,
															compYStart
																	+ row * spriteHeight
																	+ spriteHeight
																			/ 2.0F,
															4096,
															component.rotateSpeed,
															0,
															fillColour,
															1);
												}
											}
										}
									} else if (component.colour == 0
											&& currentOpacity == 0) {
										// Without rotation, an untinted opaque sprite is scaled to
										// the box; any colour or opacity uses the tinted scaled
										// draw instead.
										sprite.drawScaled(compXStart,
												compYStart,
												component.width,
												component.height);
									} else {
										sprite.drawScaledTinted(compXStart,
												compYStart,
												component.width,
												component.height,
												0,
												fillColour,
												1);
									}

									// Resets the caller's clip after every useClip branch,
									// including when tiling drew nothing.
									ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
								} else if (component.colour == 0
										&& currentOpacity == 0) {
									if (component.rotateSpeed != 0) {
										// Rotation is about the component centre at scale 4096 *
										// width / spriteWidth. Width 64 with sprite width 32 gives
										// 8192, twice the 4096 the tiled branch passes.
										sprite.drawRotated(compXStart + component.width / 2.0F,
												component.height / 2.0F + compYStart,
												4096 * component.width / spriteWidth,
												component.rotateSpeed);
									} else if (component.width == spriteWidth
											&& spriteHeight == component.height) {
										// An exact size match draws unscaled; any difference in
										// width or height stretches the sprite to the box.
										sprite.draw(compXStart, compYStart);
									} else {
										sprite.drawStretched(compXStart,
												compYStart,
												component.width,
												component.height);
									}
								} else if (component.rotateSpeed == 0) {
									if (spriteWidth == component.width
											&& component.height == spriteHeight) {
										// Same size test as the untinted case, but with the alpha
										// and colour in fillColour.
										sprite.drawTinted(compXStart,
												compYStart,
												0,
												fillColour,
												1);
									} else {
										sprite.drawStretchedTinted(compXStart,
												compYStart,
												component.width,
												component.height,
												0,
												fillColour,
												1);
									}
								} else {
									sprite.drawRotatedTinted(compXStart + component.width / 2.0F,
											component.height / 2.0F + compYStart,
											4096 * component.width / spriteWidth,
											component.rotateSpeed,
											0,
											fillColour,
											1);
								}
							}
						}
					} else if (component.kind == 6) {
						// Model components need a model from one of three sources: a player slot,
						// an animation definition, or an NPC definition for a non-negative
						// sourceId. If no model is built, nothing is drawn.
						RenderSetup.lightInterfaceModels(true);
						Model model = null;
						int heightOffset = 0;

						if (component.sourceId == -1) {
							if (component.modelType == 5) {
								int modelSlot = component.modelIndex;
								// Player slots outside 0 to 2047 are ignored, and a model is built
								// only for the local player or a player whose hashed name equals
								// matchValue.
								if (modelSlot >= 0 && modelSlot < 2048) {
									Player player = TextureLoader.players[modelSlot];

									ModelModifier animation = component.animationId == -1 ? null
											: SoundSettings.modelCache.getEntry(component.animationId, (byte) 105);

									if (player != null) {
										if (modelSlot == ClientState.localPlayerIndex
												|| NameHasher.hashName(player.name, -91) == component.matchValue) {
											model = player
													.frameData
													.render(Viewport.viewport,
															0,
															SoundSettings.modelCache,
															-1,
															(byte) 84,
															component.nextAnimationFrame,
															null,
															null,
															Viewport.viewport,
															DelegatingCanvas.textureCache,
															ToolkitHolder.toolkit,
															animation,
															0,
															2048,
															component.animationCycle,
															TargetState.modelCache,
															LoaderHolder.loader,
															true,
															component.animationFrame);
										}
									}
								}
							} else if (component.modelType == 8
									|| component.modelType == 9) {
								AnimSequence modelConfig = Viewport.viewport.loadDefinition((byte) 114,
										component.modelIndex);

								ModelModifier animation = component.animationId == -1 ? null
										: SoundSettings.modelCache.getEntry(component.animationId, (byte) -113);

								if (modelConfig != null) {
									FrameData playerFrame = !component.useLocalPlayer ? null
											: GameClient.myPlayer.frameData;

									// Only modelType 9 passes true here; modelType 8 builds from
									// the same definition with false.
									model = modelConfig.build(component.animationFrame,
											ToolkitHolder.toolkit,
											2048,
											-12876,
											component.modelType == 9,
											playerFrame,
											component.animationCycle,
											component.nextAnimationFrame,
											animation,
											component.matchValue);
								}
							} else {
								// ~animationId == 0 holds exactly when animationId is -1, so the
								// model loads unanimated with -1 frames.
								if (~component.animationId == 0) {
									model = component.loadRenderModel(LoaderHolder.loader,
											SoundSettings.modelCache,
											0,
											null,
											Viewport.viewport,
											GameClient.myPlayer.frameData,
											Viewport.viewport,
											(byte) -100,
											TargetState.modelCache,
											-1,
											-1,
											2048,
											ToolkitHolder.toolkit,
											DelegatingCanvas.textureCache);

									if (model == null
											&& ErrorFlag.enabled) {
										RegionMapping.markVisibleRegion(component, 0);
									}
								} else {
									ModelModifier animation = SoundSettings.modelCache.getEntry(component.animationId,
											(byte) 91);

									model = component.loadRenderModel(LoaderHolder.loader,
											SoundSettings.modelCache,
											component.animationCycle,
											animation,
											Viewport.viewport,
											GameClient.myPlayer.frameData,
											Viewport.viewport,
											(byte) -100,
											TargetState.modelCache,
											component.animationFrame,
											component.nextAnimationFrame,
											2048,
											ToolkitHolder.toolkit,
											DelegatingCanvas.textureCache);

									if (model == null
											&& ErrorFlag.enabled) {
										RegionMapping.markVisibleRegion(component, 0);
									}
								}
							}
						} else {
							NpcDefinition npcConfig = LoaderHolder.loader.getDefinition(-1,
									component.sourceId);
							if (npcConfig != null) {
								// The definition is replaced by its transformed form before the
								// model is built. A built model is raised by half of -getMinY; a
								// failed build is passed to markVisibleRegion without checking
								// ErrorFlag.
								npcConfig = npcConfig.getTransformed(true, component.formatArg);

								ModelModifier animation = component.animationId == -1 ? null
										: SoundSettings.modelCache.getEntry(component.animationId, (byte) -77);

								FrameData playerFrame = component.useLocalPlayer ? GameClient.myPlayer.frameData
										: null;

								model = npcConfig.getRenderModel(2048,
										ToolkitHolder.toolkit,
										1,
										component.animationFrame,
										component.nextAnimationFrame,
										-4039,
										component.animationCycle,
										playerFrame,
										animation);

								if (model != null) {
									heightOffset = -model.getMinY() >> 1;
								} else {
									RegionMapping.markVisibleRegion(component, 0);
								}
							}
						}

						if (model != null) {
							int zoomX;

							if (component.scaleX > 0) {
								// Zoom is (width << 9) / scaleX. Width 100 with scaleX 200 gives
								// 51200 / 200 = 256, and a scale of 0 or less falls back to 512.
								zoomX = (component.width << 9) / component.scaleX;
							} else {
								zoomX = 512;
							}

							int zoomY;
							if (component.scaleY <= 0) {
								zoomY = 512;
							} else {
								zoomY = (component.height << 9) / component.scaleY;
							}

							// The model is centred in the box and then shifted by offset * zoom >>
							// 9. offsetXArg 20 at zoom 256 moves it 10 pixels.
							int x = compXStart + component.width / 2
									+ (zoomX * component.offsetXArg >> 9);
							int y = compYStart + component.height / 2
									+ (zoomY * component.offsetYArg >> 9);

							CameraHolder.cameraMatrix.setIdentity();
							ToolkitHolder.toolkit.setMatrix(CameraHolder.cameraMatrix);
							ToolkitHolder.toolkit.setViewport(x, y, zoomX, zoomY);
							// Pivot values are shifted left by 2; the Y pivot is also multiplied
							// by 1.5 unless pivotXFlag is set.
							ToolkitHolder.toolkit.setPivot(component.pivotX << 2,
									component.pivotXFlag ? component.pivotY << 2
											: 1.5F * (component.pivotY << 2));

							// After a scene flush, or in the pass for parent id -1412584499, the
							// toolkit is reset and restored and the clip put back before drawing;
							// the dirty flag is then cleared.
							if (parentId == -1412584499 || RenderFlag.dirty) {
								ToolkitHolder.toolkit.reset();
								ToolkitHolder.toolkit.restore();
								ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
								RenderFlag.dirty = false;
							}

							if (component.clipEnabled) {
								ToolkitHolder.toolkit.setClipEnabled(false);
							}

							// The angle index rotationAngle << 3 must fall inside SinTable's
							// arrays. Each product with rotationRadius << 2 is shifted right 14 to
							// scale it back down.
							int sinOffset = SinTable.sine[component.rotationAngle << 3]
									* (component.rotationRadius << 2) >> 14;
							int cosOffset = SinTable.cosine[component.rotationAngle << 3]
									* (component.rotationRadius << 2) >> 14;

							// The order is Z rotation, X rotation, translate by offsets plus
							// height and orbit, then Y rotation. Reordering these calls moves the
							// model.
							ModelMatrix.matrix.rotateZ(-component.rotationZ << 3);
							ModelMatrix.matrix.rotateX(component.rotationX2 << 3);

							ModelMatrix.matrix.translate(component.rotationY2 << 2,
									(component.rotationOffsetX << 2) + heightOffset + sinOffset,
									(component.rotationOffsetX << 2) + cosOffset);

							ModelMatrix.matrix.rotateY(component.rotationAngle << 3);
							component.renderModel(ModelMatrix.matrix,
									model,
									FrameCounter.frame,
									false,
									ToolkitHolder.toolkit);

							if (OutlineState.enabled) {
								ToolkitHolder.toolkit.setScissor(compXStart,
										compYStart,
										compXStart + component.width,
										compYStart + component.height);
							}

							// pivotXFlag passes the radius to render; otherwise a component
							// animation's first frame set is used when present.
							if (component.pivotXFlag) {
								model.render(ModelMatrix.matrix,
										null,
										component.rotationRadius << 2,
										1);
							} else if (component.animation == null) {
								model.render(ModelMatrix.matrix, null, 1);
							} else {
								ToolkitHolder.toolkit
										.renderModelWith(model,
												component.animation.getFirstFrameSet(),
												ModelMatrix.matrix,
												null,
												1);
							}

							if (OutlineState.enabled) {
								ToolkitHolder.toolkit.setClip(clipLeft, clipTop, clipRight, clipBottom);
							}

							if (component.clipEnabled) {
								ToolkitHolder.toolkit.setClipEnabled(true);
							}

							// The pivot is reset to zero so the next model component does not
							// inherit this one.
							ToolkitHolder.toolkit.setPivot(0.0F, 0.0F);
						}
					} else if (component.kind == 9) {
						int y1;
						int x1;
						int x2;
						int y2;

						// A flipped line runs from bottom-left to top-right; otherwise it runs
						// from top-left to bottom-right of the box.
						if (component.flipped) {
							x1 = compXStart;
							y1 = compYStart + component.height;
							x2 = component.width + compXStart;
							y2 = compYStart;
						} else {
							x1 = compXStart;
							y1 = compYStart;
							x2 = component.width + compXStart;
							y2 = component.height + compYStart;
						}

						// A stroke width of 1 uses the thin overload; every other width is passed
						// through to the wide one.
						if (component.strokeWidth == 1) {
							ToolkitHolder.toolkit
									.drawLine(x1, y1, x2, y2, component.colour, 0);
						} else {
							ToolkitHolder.toolkit
									.drawLine(x1,
											y1,
											x2,
											y2,
											component.colour,
											component.strokeWidth,
											0);
						}
					}
				}
			}
		}
	}

	static int cullCount = 0;

	static int formatCount = 0;

	/**
	 * Maps an OpenGL texture format, including its floating point variants, to
	 * the matching base format.
	 *
	 * @param keepSprites If false, {@link #cachedSprites} is cleared for any
	 *                    format that is not an RGB format.
	 * @param format      The format to convert.
	 * @return The base format.
	 * @throws IllegalArgumentException if an unrecognized format is provided.
	 */
	static final int toGlFormat(boolean keepSprites, int format) {
		formatCount++;

		// The three codes that map to 6407 return before cachedSprites can be touched. Any other
		// code, even one that then throws, clears cachedSprites when keepSprites is false.
		if (format == 6407 || format == 34843 || format == 34837) {
			return 6407;
		} else {
			if (!keepSprites)
				cachedSprites = null;

			if (format == 6408 || format == 34842 || format == 34836) {
				return 6408;
			} else if (format == 6406 || format == 34844) {
				return 6406;
			} else if (format == 6409 || format == 34846) {
				return 6409;
			} else if (format == 6410 || format == 34847) {
				return 6410;
			} else if (format == 6402) {
				return 6402;
			} else {
				// Any code not listed above throws, with an empty message.
				throw new IllegalArgumentException("");
			}
		}
	}

	/**
	 * Returns true without drawing when the object's combined box misses the screen. Otherwise it
	 * draws the object, records its sprite and label boxes and returns false.
	 */
	static final boolean drawIfVisible(ObjectDefinition2 def,
			ProjectedObject projected,
			int guard,
			Canvas2 canvas,
			int labelOffsetY,
			int labelOffsetX) {
		cullCount++;

		// The bounds start inverted so the min/max updates below work. An object with no bounds,
		// sprite or label keeps screenRight at Integer.MIN_VALUE and is culled.
		int screenRight = Integer.MIN_VALUE;
		int screenLeft = Integer.MAX_VALUE;
		int screenBottom = Integer.MIN_VALUE;
		int screenTop = Integer.MAX_VALUE;

		if (def.boundsPoints != null) {
			int offsetMaxX = projected.worldX + (def.boundsMaxX - ProjectionBounds.worldMinX);
			// World X maps linearly onto screen X. With world 0 to 1000 and screen 0 to 500,
			// worldX 400 gives 200.
			screenRight = offsetMaxX * (ProjectionBounds.screenRight - ProjectionBounds.screenLeft) / (ProjectionBounds.worldMaxX - ProjectionBounds.worldMinX) + ProjectionBounds.screenLeft;

			int offsetMinY = projected.worldY + (def.boundsMinY - ProjectionBounds.worldMinY);
			// Y is inverted, since larger world Y means smaller screen Y. With the same ranges and
			// screenTop 0, screenBottom 500, worldY 400 gives 500 - 200 = 300; the max Y bound
			// therefore becomes screenTop.
			screenBottom = ProjectionBounds.screenBottom - (ProjectionBounds.screenBottom - ProjectionBounds.screenTop) * offsetMinY / (ProjectionBounds.worldMaxY - ProjectionBounds.worldMinY);

			int offsetMinX = projected.worldX + (def.boundsMinX - ProjectionBounds.worldMinX);
			screenLeft = offsetMinX * (ProjectionBounds.screenRight - ProjectionBounds.screenLeft) / (ProjectionBounds.worldMaxX - ProjectionBounds.worldMinX) + ProjectionBounds.screenLeft;

			int offsetMaxY = -ProjectionBounds.worldMinY + (projected.worldY + def.boundsMaxY);
			screenTop = -(offsetMaxY * (ProjectionBounds.screenBottom - ProjectionBounds.screenTop) / (ProjectionBounds.worldMaxY - ProjectionBounds.worldMinY)) + ProjectionBounds.screenBottom;
		}

		DrawableSprite objectSprite = null;
		int modelLeft = 0;
		int modelRight = 0;
		int modelTop = 0;
		int modelBottom = 0;

		if (def.spriteId != -1) {

			if (projected.useSecondary && def.secondarySpriteId != -1) {
				// The secondary sprite is used only when the projection asks for it and the
				// definition has one.
				objectSprite = def.getSprite(canvas, true, (byte) -80);
			} else {
				objectSprite = def.getSprite(canvas, false, (byte) -114);
			}

			if (objectSprite != null) {
				// Half sizes round up, so width 7 gives (1 + 7) >> 1 = 4 and a box from x - 4 to x
				// + 4.
				modelLeft = projected.screenX - (1 + objectSprite.getWidth() >> 1);
				modelRight = projected.screenX + (objectSprite.getWidth() + 1 >> 1);

				if (screenLeft > modelLeft) {
					screenLeft = modelLeft;
				}

				modelTop = projected.screenY - (1 + objectSprite.getHeight() >> 1);

				if (screenRight < modelRight) {
					screenRight = modelRight;
				}

				modelBottom = projected.screenY + (1 + objectSprite.getHeight() >> 1);

				if (screenTop > modelTop) {
					screenTop = modelTop;
				}

				if (screenBottom < modelBottom) {
					screenBottom = modelBottom;
				}
			}
		}

		FontMetrics2 labelMetrics = null;
		int wrappedCount = 0;
		int textBoxTop = 0;
		int textMaxWidth = 0;
		int labelTop = 0;
		int labelLeft = 0;
		int labelBottom = 0;
		int labelRight = 0;

		if (def.name != null) {

			labelMetrics = ActiveMode.metricsFor(def.fontSize, (byte) -103);

			if (labelMetrics != null) {
				// The name is wrapped into TextLines.lines, and wrappedCount lines of that shared
				// array are read below.
				wrappedCount = MetricsHolder.wrapper.wrap(def.name, TextLines.lines,
						null, null, 112);

				int textCenterY = projected.screenY;
				if (objectSprite != null) {
					// With a sprite, the label box ends at the sprite's top edge: top = y -
					// (spriteHeight / 2 + lines * lineHeight). Without one, the box is centred on
					// y using height().
					textBoxTop = textCenterY - ((objectSprite.getHeight() >> 1)
							+ wrappedCount * labelMetrics.lineHeight());

				} else {
					textBoxTop = textCenterY - wrappedCount * labelMetrics.height() / 2;
				}

				for (int j = 0; wrappedCount > j; j++) {

					String textLine = TextLines.lines[j];
					if (-1 + wrappedCount > j) {
						// Every line except the last drops its final four characters before it is
						// measured.
						textLine = textLine.substring(0, textLine.length() - 4);
					}

					int lineWidth = labelMetrics.width(textLine);
					if (lineWidth > textMaxWidth) {
						textMaxWidth = lineWidth;
					}
				}

				// labelLeft holds the label's left edge and labelRight its right edge, both
				// shifted by labelOffsetX. labelTop and labelBottom are its top and bottom,
				// shifted by labelOffsetY.
				labelLeft = projected.screenX + (-(textMaxWidth / 2) - -labelOffsetX);
				labelRight = labelOffsetX + (textMaxWidth / 2 + projected.screenX);

				if (labelLeft < screenLeft) {
					screenLeft = labelLeft;
				}

				labelTop = textBoxTop + labelOffsetY;

				if (screenRight < labelRight) {
					screenRight = labelRight;
				}

				if (screenTop > labelTop) {
					screenTop = labelTop;
				}

				labelBottom = labelOffsetY + (textBoxTop + wrappedCount * labelMetrics.lineHeight());
				if (screenBottom < labelBottom) {
					screenBottom = labelBottom;
				}
			}
		}

		// The object is culled when the union of polygon, sprite and label boxes lies wholly
		// outside the screen bounds. A partial overlap is still drawn.
		if (screenRight < ProjectionBounds.screenLeft || screenLeft > ProjectionBounds.screenRight
				|| screenBottom < ProjectionBounds.screenTop || screenTop > ProjectionBounds.screenBottom) {
			return true;
		}

		if (def.boundsPoints != null) {
			// boundsPoints holds x,y pairs relative to the object; each pair is projected with the
			// same mapping as the bounds above.
			int[] points = new int[def.boundsPoints.length];
			for (int i = 0; i < points.length / 2; i++) {

				int worldX = projected.worldX + def.boundsPoints[2 * i];
				int worldY = projected.worldY + def.boundsPoints[1 + 2 * i];

				int screenX = (worldX - ProjectionBounds.worldMinX)
						* (ProjectionBounds.screenRight - ProjectionBounds.screenLeft)
						/ (ProjectionBounds.worldMaxX - ProjectionBounds.worldMinX)
						+ ProjectionBounds.screenLeft;

				int screenY = ProjectionBounds.screenBottom
						- (ProjectionBounds.screenBottom - ProjectionBounds.screenTop)
								* (worldY + -ProjectionBounds.worldMinY)
								/ (ProjectionBounds.worldMaxY - ProjectionBounds.worldMinY);

				points[2 * i] = screenX;
				points[i * 2 + 1] = screenY;
			}

			// The polygon is filled before its outline, so the outline stays visible over the
			// fill.
			PolygonFill.fillPolygon(canvas, points, def.fillColour);

			// Edges join each point to the next, and the call after the loop closes the shape from
			// the last point back to the first.
			for (int i = 0; i < points.length / 2 - 1; i++) {
				canvas.drawLine(true,
						def.lineColour,
						points[(1 + i) * 2],
						points[2 * (i - -1) + 1],
						points[1 + i * 2],
						points[2 * i]);
			}

			canvas.drawLine(true,
					def.lineColour,
					points[0],
					points[1],
					points[-1 + points.length],
					points[-2 + points.length]);
		}

		if (objectSprite != null) {
			// Rings flash while MapFlash.cycles is positive. They appear for the focus target, or
			// for objects whose category matches flashCategory when flashCategory is not -1.
			if (MapFlash.cycles > 0) {
				if ((TargetState.focusTargetId != -1
						&& TargetState.focusTargetId == projected.idKey)
						|| (~Bzip2Decompressor.flashCategory != 0
								&& def.category == Bzip2Decompressor.flashCategory)) {

					int alpha;
					if (PulseState.pulse > 50) {
						// The alpha is a triangle wave over pulse: 30 gives 60, 50 gives the peak
						// of 100, and 80 gives 40.
						alpha = 2 * (-PulseState.pulse + 100);
					} else {
						alpha = PulseState.pulse * 2;
					}

					// The alpha sits in the top byte over the fixed RGB 0xffff00.
					int ringColour = alpha << 24 | 0xffff00;

					// Five rings are drawn at radii size/2 + 7, +5, +3, +1 and +0. With guard
					// 4710, guard ^ 0x1263 and guard - 4705 both give 5, the value the other rings
					// pass.
					canvas.drawRing(ringColour,
							projected.screenX,
							projected.screenY,
							5,
							objectSprite.getSize() / 2 + 7);

					canvas.drawRing(ringColour,
							projected.screenX,
							projected.screenY,
							guard ^ 0x1263,
							objectSprite.getSize() / 2 + 5);

					canvas.drawRing(ringColour,
							projected.screenX,
							projected.screenY,
							5,
							objectSprite.getSize() / 2 - -3);

					canvas.drawRing(ringColour,
							projected.screenX,
							projected.screenY,
							5,
							1 + objectSprite.getSize() / 2);

					canvas.drawRing(ringColour,
							projected.screenX,
							projected.screenY,
							guard - 4705,
							objectSprite.getSize() / 2);
				}
			}

			// The sprite is centred on the screen point, and drawn after the rings so it sits on
			// top of them.
			objectSprite.draw(projected.screenX + -(objectSprite.getWidth() >> 1),
					projected.screenY + -(objectSprite.getHeight() >> 1));
		}

		if (def.name != null) {
			if (labelMetrics != null) {
				// The label is drawn last, over the sprite, using the wrapped lines and box top
				// worked out above.
				TextDraw.drawLabel(textMaxWidth,
						wrappedCount,
						canvas,
						def,
						projected,
						textBoxTop,
						labelMetrics,
						true);
			}
		}

		if (def.spriteId != -1 || def.name != null) {
			// An entry is recorded whenever the object has a sprite id or name. Boxes for a sprite
			// or metrics that failed to load stay zero.
			IconBounds bounds = new IconBounds(projected);
			bounds.labelRight = labelRight;
			bounds.modelLeft = modelLeft;
			bounds.labelBottom = labelBottom;
			bounds.labelLeft = labelLeft;
			bounds.modelBottom = modelBottom;
			bounds.modelTop = modelTop;
			bounds.modelRight = modelRight;
			bounds.labelTop = labelTop;
			VisibleIcons.icons.insertAfterHead(bounds, guard ^ 0x6832);
		}

		// Any guard other than 4710 clears cachedSprites.
		if (guard != 4710) {
			cachedSprites = null;
		}

		// False tells the caller the object was on screen and drawn.
		return false;
	}

	public static void resetCache(int guard) {
		// Clears cachedSprites for any guard; the check below assigns null again, so the result is
		// the same.
		cachedSprites = null;

		if (guard != 2048) {
			cachedSprites = null;
		}

	}
}
