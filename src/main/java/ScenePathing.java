/**
 * Keeps ObjectDefinition3 records read from an archive in a 256-entry LruCache. Every cache access
 * synchronizes on the cache, and archive reads synchronize on the archive. The static helpers do
 * three jobs. updateTileMarks refreshes one column of tile marks and, when the camera is near the
 * scene, fills the region of the first flagged tile it finds. sendPlayerRequest finds a local
 * player by name, writes an action packet and routes toward that player. loadDefinition returns a
 * PlacementLoader from a preset table, from a shared cache, or built from sprite frames and a raw
 * archive entry.
 */
final class ScenePathing {
	static int markCount;
	static int requestCount;
	static int invalidateCount;
	static int defaultCount;
	static int updateCount;
	static int loadCount;
	static int clearCount;
	private ArchiveIndex archive;
	private LruCache cache = new LruCache(256);
	static int getCount;
	static ClickContext clickContext = null;

	static final void updateTileMarks(int check) {
		++updateCount;
		if (ClientState.varpSource.getVarpValue(28869, SettingIds.markMode) == 2) {
			// The byte wraps: cycle 260 gives (256 & 255), which is 0.
			byte fill = (byte) (255 & -4 + GameClock.cycle);
			// Only the column wrapX is refreshed on each call, across all four planes, so the full
			// width is covered once every sizeX cycles.
			int wrapX = GameClock.cycle % SceneBounds.sizeX;

			for (int plane = 0; plane < 4; ++plane) {
				for (int tile = 0; tile < SceneExtent.sizeY; ++tile) {
					TileMarks.marks[plane][wrapX][tile] = fill;
				}
			}

			if (PlaneState.plane != 3) {
				if (check != 3) {
					updateTileMarks(-48);
				}

				// Sets the first two entries of each bounds array to the start values -1000000 and
				// 1000000, and their offsets to 0.
				for (int plane = 0; plane < 2; ++plane) {
					UpperBounds.values[plane] = -1000000;
					LowerBounds.values[plane] = 1000000;
					TextureLoader.offsets[plane] = 0;
					DepthLowerBounds.values[plane] = 1000000;
					DepthOffsets.values[plane] = 0;
				}

				if (CameraModeHolder.cameraMode == 1) {
					// Shifting a fine coordinate right by 9 turns it into a tile index at 512
					// units per tile. For example, fineX 1536 is tile 3. If the player's own tile
					// has bit 4 set, that region is filled with mode 0.
					if ((SceneFlags.tileFlags[PlaneState.plane][GameClient.myPlayer.fineX
							>> 9][GameClient.myPlayer.fineY >> 9] & 4) != 0) {
						TileRegionFiller.fillTileRegion(SceneTiles.tiles, 0,
								GameClient.myPlayer.fineX >> 9, (byte) -127, false,
								GameClient.myPlayer.fineY >> 9);
					}

					if (CameraPitchHolder.cameraPitch < 2560) {
						int cameraTileX = EyeXHolder.eyeX >> 9;
						int cameraTileY = EyeZHolder.eyeZ >> 9;
						int playerTileX = GameClient.myPlayer.fineX >> 9;
						int playerTileY = GameClient.myPlayer.fineY >> 9;
						int deltaX;
						// Both deltas are absolute distances and are never negative, so only the
						// upper size limits in the test below can fail.
						if (playerTileX <= cameraTileX) {
							deltaX = cameraTileX + -playerTileX;
						} else {
							deltaX = -cameraTileX + playerTileX;
						}

						int deltaY;
						if (playerTileY <= cameraTileY) {
							deltaY = cameraTileY + -playerTileY;
						} else {
							deltaY = -cameraTileY + playerTileY;
						}

						// Steps from the camera tile towards the player tile and stops at the first flagged tile.
						if ((deltaX != 0 || deltaY != 0) && -SceneBounds.sizeX < deltaX
								&& SceneBounds.sizeX > deltaX && -SceneExtent.sizeY < deltaY
								&& SceneExtent.sizeY > deltaY) {
							int step;
							int accumulator;
							if (deltaX > deltaY) {
								// This is fixed-point line stepping. The step is minor/major times
								// 65536, and the accumulator starts at half (32768). With deltaX 4
								// and deltaY 2 the step is 32768, and Y advances on the first and
								// third X moves, so it arrives exactly at the end.
								step = deltaY * 65536 / deltaX;
								accumulator = 32768;

								// Every tile entered on either axis is tested for bit 4. The first
								// hit fills its region with mode 1 and ends the method.
								while (cameraTileX != playerTileX) {
									if (playerTileX <= cameraTileX) {
										if (cameraTileX > playerTileX) {
											--cameraTileX;
										}
									} else {
										++cameraTileX;
									}

									if ((4 & SceneFlags.tileFlags[PlaneState.plane][cameraTileX][cameraTileY])
											!= 0) {
										TileRegionFiller.fillTileRegion(SceneTiles.tiles, 1, cameraTileX, (byte) -125,
												false, cameraTileY);
										return;
									}

									accumulator += step;
									if (accumulator >= 65536) {
										if (cameraTileY < playerTileY) {
											++cameraTileY;
										} else if (cameraTileY > playerTileY) {
											--cameraTileY;
										}

										accumulator -= 65536;
										if ((SceneFlags.tileFlags[PlaneState.plane][cameraTileX][cameraTileY]
												& 4) != 0) {
											TileRegionFiller.fillTileRegion(SceneTiles.tiles, 1, cameraTileX,
													(byte) -125, false, cameraTileY);
											return;
										}
									}
								}
							} else {
								// Equal deltas take this branch. A step of 65536 then moves X on
								// every Y move, giving a diagonal line.
								step = 65536 * deltaX / deltaY;
								accumulator = 32768;

								while (playerTileY != cameraTileY) {
									if (cameraTileY < playerTileY) {
										++cameraTileY;
									} else if (cameraTileY > playerTileY) {
										--cameraTileY;
									}

									if ((4 & SceneFlags.tileFlags[PlaneState.plane][cameraTileX][cameraTileY])
											!= 0) {
										TileRegionFiller.fillTileRegion(SceneTiles.tiles, 1, cameraTileX, (byte) -125,
												false, cameraTileY);
										return;
									}

									accumulator += step;
									if (accumulator >= 65536) {
										accumulator -= 65536;
										if (cameraTileX < playerTileX) {
											++cameraTileX;
										} else if (playerTileX < cameraTileX) {
											--cameraTileX;
										}

										if ((SceneFlags.tileFlags[PlaneState.plane][cameraTileX][cameraTileY] & 4)
												!= 0) {
											TileRegionFiller.fillTileRegion(SceneTiles.tiles, 1, cameraTileX,
													(byte) -126, false, cameraTileY);
											return;
										}
									}
								}
							}
						} else {
							// Reached when either distance equals or exceeds the scene size. The
							// report contains both tiles and the region base.
							ErrorReporter.report("RC: " + cameraTileX + "," + cameraTileY + " " + playerTileX + ","
									+ playerTileY + " " + ClientState.regionBaseX + "," + Region.regionBaseY,
									(byte) 47, null);
						}
					}
				} else {
					// In other camera modes, the eye tile's region is filled when the sampled
					// height minus eyeY is below 3200 and the eye tile has bit 4 set.
					int sampledHeight = NameEntry.sampleHeight(EyeXHolder.eyeX,
							check ^ -4, PlaneState.plane, EyeZHolder.eyeZ);
					if (-EyeYHolder.eyeY + sampledHeight < 3200 && (
							SceneFlags.tileFlags[PlaneState.plane][EyeXHolder.eyeX
									>> 9][EyeZHolder.eyeZ >> 9] & 4) != 0) {
						TileRegionFiller.fillTileRegion(SceneTiles.tiles, 1, EyeXHolder.eyeX
								>> 9, (byte) -128, false, EyeZHolder.eyeZ >> 9);
					}
				}
			}
		}
	}

	final void clearCache(int guard) {
		// Uses the same lock as every other cache access in this class.
		synchronized (cache) {
			cache.clear(false);
		}

		++clearCount;
		if (guard != 65536) {
			clearCache(85);
		}
	}

	final void invalidateCache(byte mode) {
		if (mode != -123) {
			archive = null;
		}

		synchronized (cache) {
			cache.soften(true);
		}

		++invalidateCount;
	}

	final ObjectDefinition3 getDefinition(int unused, int id) {
		++getCount;
		ObjectDefinition3 cached;
		// The lookup and the insert take the lock separately, and the archive read is done in
		// between under the archive's own lock. Two threads that miss on the same id can therefore
		// both read and decode it.
		synchronized (cache) {
			cached = (ObjectDefinition3) cache.get(id, -40);
		}

		if (cached != null) {
			return cached;
		} else {
			byte[] data;
			synchronized (archive) {
				data = archive.getFile(26, id, 1);
			}

			ObjectDefinition3 definition = new ObjectDefinition3();
			// Missing data still produces a default definition, which is then cached.
			if (data != null) {
				definition.decode(-77, new StreamBuffer(data));
			}

			synchronized (cache) {
				cache.put(id, true, definition);
				int unusedQuotient = -98 / ((unused - 16) / 56);
			}

			return definition;
		}
	}

	/**
	 * Matches names case-insensitively among local players from index start onward and skips the local
	 * player. Only the first match is used.
	 */
	static final void sendPlayerRequest(int start, String name) {
		++requestCount;
		if (TargetMode.active) {
			int found = 0;
			int count = LocalPlayerCount.count;
			int[] indexes = ToneEnvelope.playerIndices;

			// The indexes array maps each local slot to a position in the players array. Scanning
			// starts at slot start and stops at the first name match.
			for (int i = start; count > i; ++i) {
				Player candidate = TextureLoader.players[indexes[i]];
				if (candidate != null && candidate != GameClient.myPlayer && candidate.name != null
						&& candidate.name.equalsIgnoreCase(name)) {
					++PacketStats.sentCount;
					// The fields are written in a fixed order: an LE int, then three shorts
					// (player index, cursorDepth, selectedId), then a byte. The receiver reads
					// them in that order.
					PacketWriter.beginPacket((byte) 118, PlayerOpcodes.playerAction);
					ClientState.outBuffer.writeLEInt(start - 32051, ConfigIds.componentHash);
					ClientState.outBuffer.writeShortA(1464076016, indexes[i]);
					ClientState.outBuffer.writeShortA(1464076016, NodeList2.cursorDepth);
					ClientState.outBuffer.writeShortA(1464076016, SelectionState.selectedId);
					ClientState.outBuffer.writeByteA(0, false);
					// Routing uses the candidate's first path position and its size.
					RouteFinder.findRoute(-102, 0, candidate.getSize(-25747), -2,
							candidate.posX[0], 0, candidate.getSize(start ^ 0xffff9b6d), candidate.posY[0], true);
					found = 1;
					break;
				}
			}

			// When no player matched, the playerNotFound text followed by the name is added to
			// chat.
			if (found == 0) {
				RegionLoader.addChatMessage(4, 19074 + start,
						TextTable.playerNotFound.getText(PacketState.textIndex, (byte) 125) + name);
			}

			if (TargetMode.active) {
				MenuEntry.handlePendingAction((byte) -72);
			}

		}
	}

	static final ComponentVisible getDefaultEntry(int expected) {
		// The counter is reset even when expected is wrong and null is returned.
		EntryState.counter = 0;
		if (expected != 65536) {
			return null;
		} else {
			++defaultCount;
			return ComponentVisible.create(10);
		}
	}

	public static void releaseStatics(byte mode) {
		if (mode == -115) {
			clickContext = null;
		}
	}

	final void removeFromCache(boolean retain, int id) {
		++markCount;
		if (!retain) {
			synchronized (cache) {
				cache.remove(id, 14583);
			}
		}
	}

	static final PlacementLoader loadDefinition(byte mode, Canvas2 canvas, int id, boolean withSecondary) {
		++loadCount;
		// ~id is 0 only when id is -1, so -1 means no entry.
		if (~id == 0) {
			return null;
		} else {
			if (mode != -116) {
				clickContext = null;
			}

			if (PresetIds.ids != null) {
				// A preset match wins over the cache. This is a linear search, and the first equal
				// id decides the index.
				for (int index = 0; index < PresetIds.ids.length; ++index) {
					if (id == PresetIds.ids[index]) {
						return PresetPlacements.placements[index];
					}
				}
			}

			PlacementLoader placement = (PlacementLoader) PlacementCache.cache.get(id,
					76 + mode);
			if (placement != null) {
				// A cached entry without a model gets one loaded on demand. If loading fails, null
				// is returned but the entry stays cached.
				if (withSecondary && placement.model == null) {
					RawFile archiveEntry = AssetLoader.loadAsset(id, GlBuffer.archive,
							(byte) 125);
					if (archiveEntry == null) {
						return null;
					}

					placement.model = archiveEntry;
					return placement;
				}

				return placement;
			} else {
				Sprite[] frames = Sprite.loadFrames(DrawUtils.spriteArchive, id);
				if (frames == null) {
					return null;
				} else {
					RawFile archiveEntry = AssetLoader.loadAsset(id, GlBuffer.archive,
							(byte) 98);
					if (archiveEntry == null) {
						return null;
					}

					if (!withSecondary) {
						// Without withSecondary the raw entry is used only to build the font, and
						// it is not stored on the placement.
						placement = new PlacementLoader(canvas.createFont(archiveEntry, frames, true));
					} else {
						placement = new PlacementLoader(canvas.createFont(archiveEntry, frames, true),
								archiveEntry);
					}

					// Each new placement is cached only after the frames and the raw entry have
					// both loaded. A failure of either returns null and caches nothing.
					PlacementCache.cache.put(id, true, placement);
					return placement;
				}
			}
		}
	}

	ScenePathing(CheckboxType checkboxType, int unused, ArchiveIndex archive) {
		this.archive = archive;
		// The archive is dereferenced here, so a null archive throws NullPointerException at
		// construction.
		this.archive.getFileCount(26, 0);
	}
}
