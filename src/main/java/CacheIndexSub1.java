/**
 * Keeps one numbered cache index and loads its files, taking each from a local archive or from a
 * file store request and checking it against a descriptor before marking it valid. getDescriptor
 * must finish first: it builds the descriptor from the index data with archiveKey and keyBytes,
 * and when a local archive exists it sizes fileStates, where 0 means not yet checked, 1 means
 * verified and -1 means the local copy failed. loadFile does every fetch, verifies the CRC32, the
 * optional 64-byte digest and the trailing two-byte version, and records the result in fileStates
 * and validCount. processValidation is meant to be called repeatedly: it resumes a scan of all
 * needed files, either reading local copies (validating) or fetching missing ones (refreshing),
 * and every 1000 ms it sweeps finished requests. The static helpers for labels, sprite pooling and
 * menu targets share none of this state except the call counters and incomingOpcode.
 */
final class CacheIndexSub1 extends CacheIndex {

	static int getScaleFactorCalls;
	static int loadFileCalls;
	static int getValidCountCalls;
	static int validatePendingCalls;
	static int queueNamedRequestCalls;
	static IncommingOpcode incomingOpcode = new IncommingOpcode(6, -2);
	static int getTableProgressCalls;
	static int getLengthCalls;
	static int updateSelectedTargetCalls;
	static int markForRefreshCalls;
	static int applyStateCalls;
	static int getFileCountCalls;
	static int getDescriptorCalls;
	static int drawLabelsCalls;
	static int processValidationCalls;
	static int getBytesCalls;
	static int recycleSpriteCalls;
	static int getFileTotalCalls;
	private int archiveId;
	/**
	 * In-flight and finished DataRequests keyed by file id; loadFile reuses an entry until it is
	 * unlinked.
	 */
	private NodeHashTable requests;
	private Archive archive;
	private FileLoader fileLoader;
	private DataRequest descriptorRequest;
	private ChatLayout descriptor;
	private int expectedVersion;
	private int archiveKey;
	private boolean periodicCheck;
	/**
	 * One state byte per descriptor entry, allocated in getDescriptor only when a local archive is
	 * present.
	 */
	private byte[] fileStates;
	private FileStore fileStore;
	private byte[] keyBytes;
	/**
	 * File ids queued through flag(), retried by validatePending until each reaches state 1.
	 */
	private NodeList2 pendingKeys;
	private long nextCheckTime;
	private Archive secondaryArchive;
	private boolean validating;
	/**
	 * Files the current scan could not settle yet; null once neither a validating nor a refreshing
	 * pass is active.
	 */
	private NodeList2 validationKeys;
	private boolean refreshing;
	/**
	 * Counts the files that moved into state 1; each file is counted once because the state is
	 * checked before incrementing.
	 */
	private int validCount;
	/**
	 * Next index into descriptor.needed for the resumable scan, set back to 0 when a pass
	 * completes.
	 */
	private int scanPosition;
	/**
	 * Puts processValidation into refresh mode, which re-fetches every needed file not in state 1,
	 * but only while a local archive exists; any check other than 2 also drops that archive.
	 */
	final void markForRefresh(int check) {
		markForRefreshCalls++;
		if (archive != null) {
			refreshing = true;
			if (validationKeys == null) {
				validationKeys = new NodeList2();
			}
			if (check != 2) {
				archive = null;
			}

		}
	}

	public static void resetOpcode(int check) {
		if (check == 0) {
			incomingOpcode = null;
		}
	}

	/**
	 * Reports 0 before any descriptor request exists, the request's progress while it loads, and
	 * 100 once the descriptor is built and check is -16.
	 */
	final int getTableProgress(byte check) {
		getTableProgressCalls++;
		if (getDescriptor((byte) 84) == null) {
			if (descriptorRequest == null) {
				return 0;
			} else {
				return descriptorRequest.getProgress(-82);
			}
		} else {
			if (check != -16) {
				return 48;
			} else {
				return 100;
			}
		}
	}

	/**
	 * Looks up the marker node for id, touches it and replaces its text.
	 */
	static final void queueNamedRequest(int id, boolean flag, String text) {
		if (!flag)
			incomingOpcode = null;
		queueNamedRequestCalls++;
		MarkerNode message = MarkerNodes.lookup(1248116640, id, 2);
		message.touch(12142);
		message.text = text;
	}

	/**
	 * Walks the overlay labels, unlinking any whose expireTick has been reached and drawing the
	 * rest at their projected screen position.
	 */
	final static void drawLabels(int x, int y, int width, int check, int offsetX, int height,
			int offsetY) {
		drawLabelsCalls++;
		for (OverlayLabel label
				= (OverlayLabel) GameEngine.labels.first((byte) -112);
				label != null; label = (OverlayLabel) GameEngine.labels.next((byte) -82)) {
			if (GameClock.cycle >= label.expireTick) {
				label.unlink(3553);
			} else {
				// Shifting by 9 scales tile units to 512 and adding 256 centres the point on the
				// tile, so label.x 3 gives 1792.
				TextRenderer.project((byte) -105, label.height * 2, 256 + (label.x << 9),
						256 + (label.y << 9), y, width >> 1, label.plane, x, height >> 1);
				FontHolder.alternateFont.drawString(offsetX + Viewport.offsets[0], 0,
						label.text, offsetY + Viewport.offsets[1],
						label.colour | 0xff000000, -28812);
			}
		}
		if (check < 16)
			incomingOpcode = null;
	}

	/**
	 * Mode 0 fetches urgently, from the archive unless the file is in state -1 or there is no
	 * archive; mode 1 reads only the archive copy; mode 2 fetches a file already in state -1 from
	 * the file store. A busy or locked file store makes it return null, to be retried later. With
	 * process false the request is only queued; otherwise null is returned until the data arrives
	 * and passes verification.
	 */
	private DataRequest loadFile(int mode, int file, boolean process) {
		loadFileCalls++;
		DataRequest request = (DataRequest) requests.get(115, file);
		// An unfinished background request is dropped in mode 0 so that an urgent one is issued below.
		if (request != null && mode == 0 && !request.persistent
				&& request.incomplete) {
			request.unlink(30604);
			request = null;
		}
		if (request == null) {
			if (mode == 0) {
				// ~x is 0 only when x is -1, so a file whose local copy failed goes to the file
				// store.
				if (archive == null || ~fileStates[file] == 0) {
					if (fileStore.isBusy(6))
						return null;
					request = fileStore.request(file, true, (byte) 2, 123, archiveId);
				} else
					request = fileLoader.loadFromArchive(file, archive, (byte) 33);
			} else if (mode == 1) {
				if (archive == null)
					throw new RuntimeException();
				request = fileLoader.loadRaw(-123, file, archive);
			} else if (mode == 2) {
				if (archive == null)
					throw new RuntimeException();
				if (fileStates[file] != -1)
					throw new RuntimeException();
				if (fileStore.isLocked((byte) -127))
					return null;
				request = fileStore.request(file, false, (byte) 2, 106, archiveId);
			} else
				throw new RuntimeException();
			// Storing the request lets later calls poll the same fetch instead of issuing a new
			// one.
			requests.put(file, 109, request);
		}
		if (!process)
			return null;
		if (request.incomplete)
			return null;
		byte[] data = request.getData(77);
		// Data from the file store is checked over all bytes but the last two, then stamped with
		// the descriptor version and written into the archive.
		if (!(request instanceof ArchiveDataRequest)) {
			try {
				if (data == null || data.length <= 2)
					throw new RuntimeException();
				CrcHolder.crc32.reset();
				CrcHolder.crc32.update(data, 0, -2 + data.length);
				int crc = (int) CrcHolder.crc32.getValue();
				if ((descriptor.crcs[file]) != crc)
					throw new RuntimeException();
				if (descriptor.digests != null && descriptor.digests[file] != null) {
					byte[] expected = descriptor.digests[file];
					byte[] actual = GradientTextureOp.computeDigest((byte) 0, -2 + data.length, 0, data);
					for (int index = 0; index < 64; index++)
						if (expected[index] != actual[index])
							throw new RuntimeException();

				}
				// Both error counters are cleared after a file passes every check.
				fileStore.connectionErrors = 0;
				fileStore.dataErrors = 0;
			} catch (RuntimeException e) {
				// On a bad download the store is reset, and a persistent request is reissued when
				// the store has room.
				fileStore.reset(126);
				request.unlink(30604);
				if (request.persistent && !fileStore.isBusy(6)) {
					CacheRequestSub1 retry = fileStore.request(file, true, (byte) 2,
							85, archiveId);
					requests.put(file, 123, retry);
				}
				return null;
			}
			// the last two bytes carry the file version
			data[data.length - 2] = (byte) (descriptor.versions[file] >>> 8);
			data[data.length - 1] = (byte) (descriptor.versions[file]);
			if (archive != null) {
				fileLoader.saveToArchive(data, file, -65, archive);
				if (fileStates[file] != 1) {
					validCount++;
					fileStates[file] = 1;
				}
			}
			if (!request.persistent)
				request.unlink(30604);
			return request;
		}
		try {
			if (data == null || data.length <= 2)
				throw new RuntimeException();
			CrcHolder.crc32.reset();
			CrcHolder.crc32.update(data, 0, -2 + data.length);
			int crc = (int) CrcHolder.crc32.getValue();
			if (descriptor.crcs[file] != crc)
				throw new RuntimeException();
			if (descriptor.digests != null && descriptor.digests[file] != null) {
				byte[] expected = descriptor.digests[file];
				byte[] actual = GradientTextureOp.computeDigest((byte) 0, -2 + data.length, 0, data);
				for (int index = 0; index < 64; index++)
					if (actual[index] != expected[index])
						throw new RuntimeException();

			}
			// The stored version sits big-endian in the last two bytes, so 0x01 and 0x2C give 300,
			// compared with the low 16 bits of the descriptor version.
			int version = ((data[data.length - 2] & 0xff) << 8) + (data[data.length - 1] & 0xff);
			if (version != (descriptor.versions[file] & 0xffff))
				throw new RuntimeException();
			if (fileStates[file] != 1) {
				validCount++;
				fileStates[file] = 1;
			}
			if (!request.persistent)
				request.unlink(30604);
			return request;
		} catch (Exception e) {
			// A local copy that fails verification is marked -1, which is the only state mode 2
			// will accept for a fetch.
			fileStates[file] = -1;
			request.unlink(30604);
			if (request.persistent && !fileStore.isBusy(6)) {
				CacheRequestSub1 retry = fileStore.request(file, true, (byte) 2,
						-26, archiveId);
				requests.put(file, -38, retry);
			}
			return null;
		}
	}

	/**
	 * While validating, returns the key of the first node of validationKeys in tail order, or 0 if
	 * that list is empty; otherwise the descriptor's totalCount.
	 */
	final int getFileCount(byte check) {
		getFileCountCalls++;
		if (descriptor == null)
			return 0;
		int guard = 107 % ((check - 3) / 44);
		if (!validating)
			return descriptor.totalCount;
		GameObjectBase node = validationKeys.startTailIteration((byte) 68);
		if (node == null)
			return 0;
		return (int) node.key;
	}

	/**
	 * Drops queued ids that are out of range or not needed, tries an archive read for unchecked
	 * files and a fetch for failed ones, and unlinks each id once its state reaches 1.
	 */
	final void validatePending(int check) {
		validatePendingCalls++;
		if (validationKeys == null
				|| getDescriptor((byte) 84) == null)
			return;
		if (check != -31823)
			fileStore = null;
		for (GameObjectBase node = pendingKeys
				.startTailIteration((byte) 99); node != null;
				node = pendingKeys.previousNode(-20740)) {
			int file = (int) node.key;
			if (file < 0 || descriptor.size <= file
					|| descriptor.needed[file] == 0) {
				node.unlink(30604);
				continue;
			}
			if (fileStates[file] == 0)
				loadFile(1, file, true);
			if (fileStates[file] == -1)
				loadFile(2, file, true);
			if (fileStates[file] == 1)
				node.unlink(30604);
		}
	}

	@Override
	final ChatLayout getDescriptor(byte check) {
		getDescriptorCalls++;

		if (descriptor != null)
			return descriptor;
		if (descriptorRequest == null) {
			if (fileStore.isBusy(6))
				return null;
			descriptorRequest = fileStore.request(archiveId, true, (byte) 0, -42, 255);
		}
		if (descriptorRequest.incomplete)
			return null;
		byte[] data = descriptorRequest.getData(check - 179);
		if (check != 84)
			return null;
		// A copy from the file store is taken as is and saved to secondaryArchive; a copy from the
		// archive must match expectedVersion, or the file store is asked instead.
		if (!(descriptorRequest instanceof ArchiveDataRequest)) {
			try {
				if (data == null)
					throw new RuntimeException();
				descriptor = new ChatLayout(data, archiveKey, keyBytes);
			} catch (RuntimeException e) {
				fileStore.reset(40 + check);
				descriptor = null;
				// When the store is busy the request is cleared so the next call starts a new one.
				if (fileStore.isBusy(check - 78)) {
					descriptorRequest = null;
				} else
					descriptorRequest = fileStore.request(archiveId, true,
							(byte) 0, check - 198, 255);
				return null;
			}
			if (secondaryArchive != null)
				fileLoader.saveToArchive(data, archiveId, -121, secondaryArchive);
		} else {
			try {
				if (data == null)
					throw new RuntimeException();
				descriptor = new ChatLayout(data, archiveKey, keyBytes);
				if (descriptor.version != expectedVersion)
					throw new RuntimeException();
			} catch (RuntimeException e) {
				descriptor = null;
				if (fileStore.isBusy(6)) {
					descriptorRequest = null;
				} else
					descriptorRequest = fileStore.request(archiveId, true, (byte) 0,
							-28, 255);
				return null;
			}
		}
		// A successful build resets fileStates and validCount, so states from an earlier
		// descriptor are discarded.
		descriptorRequest = null;
		if (archive != null) {
			fileStates = new byte[descriptor.size];
			validCount = 0;
		}

		return descriptor;
	}

	@Override
	final int getLength(int file, boolean flag) {
		getLengthCalls++;
		if (!flag)
			return -74;
		DataRequest request = (DataRequest) requests.get(99, file);
		if (request != null)
			return request.getProgress(-94);
		return 0;
	}

	@Override
	final byte[] getBytes(int file, int mode) {
		getBytesCalls++;
		DataRequest request = loadFile(mode, file, true);
		if (request == null)
			return null;
		byte[] data = request.getData(mode ^ 0xffffffbb);
		request.unlink(30604);
		return data;
	}

	@Override
	final void flag(boolean flag, int file) {
		applyStateCalls++;
		if (!flag)
			getBytes(2, 97);
		if (archive == null)
			return;
		for (GameObjectBase node = pendingKeys
				.startTailIteration((byte) 115); node != null; node = pendingKeys.previousNode(-20740)) {
			if (file == node.key)
				return;
		}
		GameObjectBase node = new GameObjectBase();
		node.key = file;
		pendingKeys.insertAfterHead(node, 31316);
	}

	final int getFileTotal(byte check) {
		int unused = 72 / ((check - 56) / 56);
		getFileTotalCalls++;
		if (descriptor == null)
			return 0;
		return descriptor.totalCount;
	}

	/**
	 * Types 4 and 5 read the rotation table by orientation & 3, so orientation 6 uses index 2;
	 * every other type gets 256.
	 */
	final static int getScaleFactor(int check, int orientation, int type) {
		getScaleFactorCalls++;
		if (check <= 96)
			resetOpcode(37);
		if (type != 4 && type != 5)
			return 256;
		return SceneTables.rotationTable[3 & orientation];
	}

	final int getValidCount(byte check) {
		if (check != 1)
			incomingOpcode = null;
		getValidCountCalls++;
		return validCount;
	}

	/**
	 * Clears the sprite's cache and, when check is positive, resets its children and returns it to
	 * the pool for its child count, provided that pool exists and holds fewer than 200 entries.
	 */
	final static void recycleSprite(byte check, SpriteGroup sprite) {
		sprite.cache = null;
		recycleSpriteCalls++;
		int length = sprite.children.length;
		if (check <= 0)
			return;
		for (int index = 0; length > index;
				index++)
			sprite.children[index].dirty = false;
		synchronized (ResourceHolder.pools) {
			if (ResourceHolder.pools.length > length
					&& ((PoolStats.poolCounts[length]) < 200)) {
				ResourceHolder.pools[length].addLast(4, sprite);
				PoolStats.poolCounts[length]++;
			}
		}
	}

	/**
	 * A focused element or a pending press counts as a selection; with alternate order, shift held
	 * and more than two actions, the second menu entry is used instead of the first. With a
	 * selection the entry is stored; otherwise it is acted on at once with the step's data.
	 */
	final static void updateSelectedTarget(int check) {
		updateSelectedTargetCalls++;
		if (check == -2) {
			TimedEntry step = (TimedEntry) TargetRegistry.activeTargets
					.startTailIteration((byte) 81);
			int hasSelection = (FocusTracker.focused == null
					&& InputState.pressCount <= 0) ? 0 : 1;
			if (hasSelection != 0)
				PriorityHolder.priorityLevel = 1;
			if (MenuSettings.alternateOrder
					&& KeyboardState.keyboard.isPressed(ZenShiftDrop.SHIFT, -122)
					&& (ActionCounter.count > 2)) {
				if (hasSelection != 0)
					TargetHolder.selectedTarget = (MenuEntry) DefinitionCache.list.sentinel.next.next;
				else
					GameEngine.selectTarget((MenuEntry) DefinitionCache.list.sentinel.next.next,
							step.getStep((byte) -31), check ^ 0x77,
							step.getFlags(check + 3));
			} else if (hasSelection == 0)
				GameEngine.selectTarget((MenuEntry) DefinitionCache.list.sentinel.next, step.getStep((byte) -31),
						check ^ 0x6f, step.getFlags(1));
			else
				TargetHolder.selectedTarget = (MenuEntry) DefinitionCache.list.sentinel.next;
		}
	}

	/**
	 * Each call resumes the scan where scanPosition left off, so the work of a pass is spread
	 * across many calls.
	 */
	final void processValidation(int check) {
		processValidationCalls++;
		if (check != -13694)
			validCount = -44;
		if (validationKeys != null) {
			if (getDescriptor((byte) 84) == null)
				return;
			if (validating) {
				boolean done = true;
				for (GameObjectBase node = validationKeys.startTailIteration((byte) 105); node != null;
						node = validationKeys.previousNode(check - 7046)) {
					int file = (int) node.key;
					// A file still in state 0 after the archive read has not finished loading and
					// stays queued.
					if (fileStates[file] == 0)
						loadFile(1, file, true);
					if (fileStates[file] == 0)
						done = false;
					else
						node.unlink(30604);
				}
				while (descriptor.needed.length > scanPosition) {
					if (descriptor.needed[scanPosition] == 0) {
						scanPosition++;
						continue;
					}
					// The scan pauses while the loader holds 250 or more pending reads and
					// continues from the same position next call.
					if (fileLoader.pendingCount >= 250) {
						done = false;
						break;
					}
					if (fileStates[scanPosition] == 0)
						loadFile(1, scanPosition, true);
					if (fileStates[scanPosition] == 0) {
						GameObjectBase node = new GameObjectBase();
						node.key = scanPosition;
						done = false;
						validationKeys.insertAfterHead(node, check ^ 0xffffb0d6);
					}
					scanPosition++;
				}
				if (done) {
					validating = false;
					scanPosition = 0;
				}
			} else if (refreshing) {
				boolean done = true;
				for (GameObjectBase node = validationKeys.startTailIteration((byte) 83); node != null;
						node = validationKeys.previousNode(check ^ 0x647e)) {
					int file = (int) node.key;
					if (fileStates[file] != 1)
						loadFile(2, file, true);
					if (fileStates[file] == 1)
						node.unlink(30604);
					else
						done = false;
				}
				while (descriptor.needed.length > scanPosition) {
					if (descriptor.needed[scanPosition] == 0) {
						scanPosition++;
						continue;
					}
					// A refreshing scan waits while the file store is locked, since mode 2 fetches
					// would return null anyway.
					if (fileStore.isLocked((byte) -123)) {
						done = false;
						break;
					}
					if (fileStates[scanPosition] != 1)
						loadFile(2, scanPosition, true);
					if (fileStates[scanPosition] != 1) {
						GameObjectBase node = new GameObjectBase();
						node.key = scanPosition;
						done = false;
						validationKeys.insertAfterHead(node, 31316);
					}
					scanPosition++;
				}
				if (done) {
					refreshing = false;
					scanPosition = 0;
				}
			} else
				validationKeys = null;
		}
		// A finished request nobody took on two checks about 1000 ms apart is released if
		// persistent; a non-persistent one throws.
		if (periodicCheck && NativeSystemInfo.currentTime(0) >= nextCheckTime) {
			for (DataRequest request = ((DataRequest) requests
					.getFirst(-107));
					request != null;
					request = (DataRequest) requests.nextNode(0)) {
				if (!request.incomplete) {
					if (request.requested) {
						if (!request.persistent)
							throw new RuntimeException();
						request.unlink(30604);
					} else
						request.requested = true;
				}
			}
			// The next sweep is scheduled 1000 ms after this one.
			nextCheckTime = NativeSystemInfo.currentTime(0) + 1000L;
		}
	}

	/**
	 * With a local archive the index starts in validating mode; with a secondary archive the
	 * descriptor read starts from that archive instead of the file store.
	 */
	CacheIndexSub1(int archiveId, Archive archive, Archive secondaryArchive,
			FileStore fileStore, FileLoader fileLoader, int archiveKey, byte[] keyBytes,
			int expectedVersion, boolean periodicCheck) {
		validCount = 0;
		requests = new NodeHashTable(16);
		scanPosition = 0;
		pendingKeys = new NodeList2();
		nextCheckTime = 0;
		this.archive = archive;
		this.archiveId = archiveId;
		if (this.archive == null)
			validating = false;
		else {
			validating = true;
			validationKeys = new NodeList2();
		}
		this.archiveKey = archiveKey;
		this.fileLoader = fileLoader;
		this.expectedVersion = expectedVersion;
		this.periodicCheck = periodicCheck;
		this.secondaryArchive = secondaryArchive;
		this.fileStore = fileStore;
		this.keyBytes = keyBytes;
		if (this.secondaryArchive != null)
			descriptorRequest = this.fileLoader.loadFromArchive(this.archiveId,
					this.secondaryArchive, (byte) 85);
	}
}
