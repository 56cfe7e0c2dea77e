import java.applet.Applet;
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

/**
 * The client's applet. init builds the canvas, the mouse and keyboard listeners and the renderer;
 * run is the loop, one cycle a frame (FrameTimer.frameInterval, 50 a second), until stop.
 * <p>
 * When the game connection drops in the world (a read or a write fails), the client logs in again
 * with the login the form starts, of type 2 (Login.processLogin with pendingCount 2), keeping the
 * world's last frame under MapRegionValidator.setConnectionState's box. It is called once, at the
 * drop, with the code of a login under way (-3) and the client's "Please wait..."
 * (TextTable.pleaseWaitText); each new attempt to reach the server waits a second after the last began,
 * the login's own retry rules (two retries) deciding when it has failed.
 */
public final class GameClient extends Applet implements Runnable, SettingsListener {
	static Player myPlayer;
	private volatile Thread thread;
	private static FileLoader fileLoader;
	private static DataRequest masterIndex;
	private static CacheIndexSub1[] indexes;
	private static int[] sceneRegionIds;
	// When the last attempt to log in again began.
	private static long lastAttempt;

	@Override
	public final void init() {
		AppletHolder.applet = this;
		setLayout(null);
		setBackground(Color.black);
		ClientHolder.instance = this;
		refresh(false);
		MouseState.mouse = HashDigest.createListener(CanvasHolder.canvas, true);
		KeyboardState.keyboard = ContainerLayout.createKeyboard(true, CanvasHolder.canvas, (byte) -10);
		CanvasHolder.canvas.addMouseWheelListener(new InputState());
		CanvasHolder.canvas.requestFocus();
		ConnectionHolder.connection = new ClassLoaderHelper();
		ObjectDefinition.processorCount = Runtime.getRuntime().availableProcessors();
		FrameCache.setFrameRate(50, false);
		SoundSettings.initClipboard((byte) -120);
		// On the first start (no settings saved yet) the machine's speed chooses the preset, saved.
		boolean saved = new File(ClassLoaderHelper.directory, "data.dat").exists();
		PlayerActionSender.preferences = new GraphicsSettings(ConnectionHolder.connection);
		ScriptState.listeners = new SettingsListener[] { this };
		// The toolkit the saved graphics settings chose (1 GL), with the textures of archive 10.
		SpriteSource.sourceType = new ArchiveTextureSource();
		if (!saved) {
			PlayerActionSender.preferences.detectQuality(2);
		}
		ToolkitHolder.toolkit = Canvas2.create((byte) 0, PlayerActionSender.preferences.toolkitType, null, 0, CanvasHolder.canvas, SpriteSource.sourceType);
		// The transforms interface models are drawn with.
		CameraHolder.cameraMatrix = ToolkitHolder.toolkit.createCamera();
		ModelMatrix.matrix = ToolkitHolder.toolkit.createCamera();
		// The canvas takes the window mode the preferences saved (1 fixed, 2 resizable).
		CanvasManager.updateCanvasSize(0, -1, PlayerActionSender.preferences.windowMode, -1, false, (byte) -26);
		SavedLogin.loadIfEmpty(launch.ip);
		LoginScreen.loginState = 0;
	}

	/**
	 * The loading stage: the master index from the file server, then each archive's reference table
	 * and groups, taken from the disk cache where they pass their checks. Returns the progress, 0 to
	 * 100; at 100 the definition loaders are made with their archives: 0 and 1 animation frames and
	 * bases, 2 loc types (and render animations, group 32, map elements, group 36;
	 * parameters, group 11), 3 environments,
	 * 7 models, 18 NPC types, 19 item types, 12 client scripts (ScriptRunner), 20 animation sequences,
	 * 21 spot graphics, 22 varbits, 23 the world map (5 terrain, 6 locations
	 * and 9 NPC spawns are the map files, group = region id, that loadRegion reads); then the fonts,
	 * glyph sprites from 8 and metrics from 13, group = font id: 0 DefaultFont, 1 tile labels
	 * (FontHolder.alternateFont), 2 menus (FontCache.boldFont), 3 FontRegistry.defaultFont,
	 * 4 FontLoader.secondaryFont, 5 OverlayFont, 6 SmallFont.
	 */
	static final int loadGameData() {
		if (FileStore.defaultStore == null) {
			FileStore.defaultStore = new FileStore();
			fileLoader = new FileLoader();
			masterIndex = FileStore.defaultStore.request(255, true, (byte) 0, 0, 255);
		}
		FileStore.defaultStore.process(0);
		if (indexes == null) {
			if (masterIndex.incomplete) {
				return 0;
			}
			StreamBuffer master = new StreamBuffer(NoiseOperation.decompress((byte) 0, masterIndex.getData(77)));
			indexes = new CacheIndexSub1[master.readUnsignedByte((byte) 0)];
			for (int id = 0; id < indexes.length; id++) {
				int crc = master.readInt(0);
				int version = master.readInt(0);
				byte[] digest = new byte[64];
				master.read(0, 0, 64, digest);
				// An archive the server does not have stays closed.
				if (crc != 0 || version != 0) {
					indexes[id] = new CacheIndexSub1(id, new Archive(id), new Archive(255), FileStore.defaultStore, fileLoader, crc, digest, version, false);
					NameLookup.archives[id] = new ArchiveIndex(indexes[id]);
				}
			}
		}
		int open = 0;
		int tables = 0;
		int groups = 0;
		int loaded = 0;
		for (int id = 0; id < indexes.length; id++) {
			if (indexes[id] != null) {
				open++;
				indexes[id].processValidation(-13694);
				tables += indexes[id].getTableProgress((byte) -16);
				ArchiveIndex archive = NameLookup.archives[id];
				for (int group = 0; group < archive.getGroupCount((byte) 0); group++) {
					if (archive.getFileCount(group, 0) > 0) {
						groups++;
						if (archive.isLoaded((byte) 0, group, archive.getFileIds((byte) 0, group)[0])) {
							loaded++;
						}
					}
				}
			}
		}
		if (tables < 100 * open || loaded < groups) {
			return tables / open / 2 + (groups == 0 ? 0 : loaded * 50 / groups);
		}
		// The parameters' definitions (config archive, group 11), which a free world strips from
		// members items; the definition loaders that a login tells whether members content is on.
		InterfaceStore.definitions = new ConfigTable(NameLookup.archives[2]);
		ChatManager.objectTypes = new ObjectPool(NameLookup.archives[2], NameLookup.archives[7]);
		LoaderHolder.loader = new ObjectDefinitionLoader(ActiveMode.defaultType, PacketState.textIndex, true, InterfaceStore.definitions, NameLookup.archives[19], NameLookup.archives[7]);
		Viewport.viewport = new DefinitionLoader(ActiveMode.defaultType, 50, true, NameLookup.archives[18], NameLookup.archives[7]);
		OverlayDefinition.environmentLoader = new EnvironmentLoader(NameLookup.archives[3]);
		ChatManager.objectLoader = new ResourceCache(ActiveMode.defaultType, 0, NameLookup.archives[2]);
		SoundSettings.modelCache = new ModelCache(ActiveMode.defaultType, 64, NameLookup.archives[20], NameLookup.archives[0], NameLookup.archives[1]);
		PaletteGenerator.configCache = new ConfigCache(ActiveMode.defaultType, 0, NameLookup.archives[21], NameLookup.archives[7]);
		// The body kits a look is made of (config archive, group 3) and their models.
		DelegatingCanvas.textureCache = new TextureCache(ActiveMode.defaultType, 0, NameLookup.archives[2], NameLookup.archives[7]);
		if (NameLookup.archives[22] != null) {
			ClientState.varpSource.loadVarbits(NameLookup.archives[22]);
		}
		DrawUtils.spriteArchive = NameLookup.archives[8];
		InterfaceArchives.archiveIndex = NameLookup.archives[4];
		GlBuffer.archive = NameLookup.archives[13];
		ScriptHost.archiveIndex = NameLookup.archives[12];
		TextureArchives.archiveIndex = NameLookup.archives[10];
		// The world map's archive and the map element definitions, whose icons are sprites of 8.
		ProjectionBounds.archiveIndex = NameLookup.archives[23];
		ProjectionBounds.elementDefinitions = new DefinitionCache(ActiveMode.defaultType, 0, NameLookup.archives[2], NameLookup.archives[8]);
		if (DrawUtils.spriteArchive != null && GlBuffer.archive != null) {
			DefaultFont.font = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 0, false).font;
			FontHolder.alternateFont = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 1, false).font;
			FontCache.boldFont = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 2, false).font;
			FontRegistry.defaultFont = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 3, false).font;
			FontLoader.secondaryFont = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 4, false).font;
			OverlayFont.font = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 5, false).font;
			SmallFont.font = ScenePathing.loadDefinition((byte) -116, ToolkitHolder.toolkit, 6, false).font;
			// The HUD's sprite groups by name; the minimap's dots, walk flags and hint arrows are
			// "mapdots", "mapflag" and "hint_mapedge".
			OverlayBase.loadSpriteIds(false, DrawUtils.spriteArchive);
			MinimapSprites.markerSprites = MinimapSprites.load(ToolkitHolder.toolkit, PaletteGenerator.mapDotsSprite);
			FlagSprites.flagSprites = MinimapSprites.load(ToolkitHolder.toolkit, RsaKeys.mapFlagSprite);
			MinimapArrows.arrowSprites = MinimapSprites.load(ToolkitHolder.toolkit, BoundaryStore.mapEdgeSprite);
		}
		// Sound: 14 the sounds (sound effects and the instruments' samples), 15 the instruments,
		// 16 the music tracks (SoundBank, MusicTrack), 17 the jingles (tracks played once).
		SoundArchiveHolder.soundArchive = NameLookup.archives[14];
		MidiArchiveHolder.midiArchive = NameLookup.archives[15];
		MusicArchiveHolder.archive = NameLookup.archives[16];
		AudioArchives.effectsArchive = NameLookup.archives[17];
		return 100;
	}

	@Override
	public final void start() {
		thread = new Thread(this, "client");
		thread.start();
	}

	@Override
	public final void stop() {
		thread = null;
	}

	@Override
	public final void run() {
		long last = System.nanoTime();
		while (thread == Thread.currentThread()) {
			// The frames that have passed since the last cycle.
			FrameTimer.elapsedCycles = (int) ((System.nanoTime() - last) / FrameTimer.frameInterval);
			last += FrameTimer.elapsedCycles * FrameTimer.frameInterval;
			cycle();
			long sleep = (last + FrameTimer.frameInterval - System.nanoTime() + 999999L) / 1000000L;
			try {
				Thread.sleep(sleep > 1 ? sleep : 1);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	final void cycle() {
		// The applet changed size: the canvas is laid out again in the window mode in use.
		if (ModelModifier.fullScreenFrame == null && (getWidth() != RsaKeys.frameWidth || getHeight() != ViewSize.viewHeight)) {
			CanvasManager.updateCanvasSize(0, -1, ClientSettings.getWindowMode(-128), -1, false, (byte) -26);
		}
		ToolkitHolder.toolkit.hasResized();
		// The frame starts black; the world's passes, the form or the loading bar draw on it. While
		// the world waits for its connection, its last frame stays under the box.
		if (LoginScreen.loginState != 12 || TextTable.loginState == 0) {
			ToolkitHolder.toolkit.fillRect(0, 0, Viewport.width, ViewportBounds.height, 0xff000000, 0);
		}
		int loading = -1;
		if (LoginScreen.loginState == 0) {
			loading = loadGameData();
			// The loading screen's elements, once their archive is open.
			if (NameLookup.archives[11] != null) {
				LoadingScreen.drawElements(NameLookup.archives[11]);
			}
			if (loading == 100) {
				SoundSettings.initSound(false);
				StageHandler.changeStage(-22149, 3);
			}
		} else if (LoginScreen.loginState == 6) {
			Login.processLogin((byte) 28);
			MobileTracker.advanceState(28);
			// The login has ended: in the game world with reply 2, else back to the form.
			if (TextTable.loginState == 0) {
				if (LoginResponse.code == 2) {
					ClientState.outBuffer.position = 0;
					StageHandler.changeStage(-22149, 12);
				} else {
					TimedEntry.refreshMapState((byte) 0);
				}
			}
		} else if (LoginScreen.loginState == 12 && TextTable.loginState != 0) {
			reconnect();
		} else if (LoginScreen.loginState == 12) {
			GameClock.cycle++;
			try {
				readPackets();
			} catch (IOException e) {
				connectionLost();
			} catch (RuntimeException e) {
				// A packet its reader rejects ends the session, as an unknown zone update does.
				ErrorReporter.report("packet " + PacketSizeHolder.packetSize, (byte) 47, e);
				Session.logout(0, false);
			}
			if (LoginScreen.loginState == 12) {
				moveActors();
				ReflectionChecks.answer();
			}
			MusicState.tick();
			PropertyReader.loadMusic(21111);
			ChatQueue.play();
			if (loadRegion() && sceneRegionIds != null) {
				ScenePathing.updateTileMarks(3);
				// Item icons the interfaces asked for last frame are built before anything draws.
				EffectRenderer.renderQueuedIcons(ToolkitHolder.toolkit, (byte) 20);
				SlotSceneSpawn.centerOnPlayer((byte) 79);
				// The camera: it follows the player in mode 1 (a frame is 20 ms), eases back to it in
				// mode 3, a camera path overrides it while one runs, then the scene camera takes the
				// eye and angles.
				if (CameraModeHolder.cameraMode == 3) {
					ModelData.updateCameraSmooth(1024, false);
				}
				if (CameraModeHolder.cameraMode == 1) {
					CameraController.updateCamera((byte) 7, 20L);
				}
				TimeSource.updateCameraTransition(RequestQueue.frameIndex);
				CameraUpdater.place();
				buildActorModels();
				animateLocs();
				// The scene's lights: each its level for the cycle, as its flicker runs.
				for (int light = 0; light < ObjectDefinition.pendingCount; light++) {
					NpcDefinition.envelopes[light].updateOutput(GameClock.cycle, false, (byte) -111);
				}
				handleMouse();
				ChatMessages.drawChatBox();
				ZenParticles.frame(0, 0);
				CacheIndexSub1.drawLabels(0, 0, Viewport.width, 16, 0, ViewportBounds.height, 0);
				// The frame is drawn afresh each cycle, so every component redraws; then the
				// interfaces, the menu or the mouse-over text.
				SceneLoader.invalidateRegion(ViewportBounds.height, 0, 0, Viewport.width, 0);
				// The model components' animations move on by the frames that have passed.
				if (RotatingSpriteState.rootInterface != -1) {
					InterfaceRefresher.refresh(true, RotatingSpriteState.rootInterface);
				}
				// A new frame: the particles' cycle, and the stamp of the components it draws.
				FrameCounter.frame++;
				ActorBase.renderFrame(-111);
			}
			// What this frame's actions wrote goes to the server.
			if (ClockState.connection != null && ClientState.outBuffer.position > 0) {
				try {
					ClockState.connection.write(ClientState.outBuffer.buffer, 0, -11679, ClientState.outBuffer.position);
				} catch (IOException e) {
					connectionLost();
				}
				ClientState.outBuffer.position = 0;
			}
			if (TextTable.loginState != 0) {
				MapRegionValidator.setConnectionState(-3, false, TextTable.pleaseWaitText.getText(PacketState.textIndex, (byte) 0), null);
			}
		}
		if (ZenLogin.active()) {
			ZenLogin.draw(ToolkitHolder.toolkit);
			NewsEntry.draw(ToolkitHolder.toolkit);
		} else if (loading >= 0) {
			// The loading bar: an outline 304 wide, filled by the progress.
			int x = Viewport.width / 2 - 152;
			int y = ViewportBounds.height / 2 - 18;
			ToolkitHolder.toolkit.drawRect(x, y, 304, 34, 0xff8c1111, 0);
			ToolkitHolder.toolkit.fillRect(x + 2, y + 2, loading * 3, 30, 0xff8c1111, 0);
		}
		ToolkitHolder.toolkit.flush();
	}

	// The game connection is gone: the login starts again from its first step.
	private static void connectionLost() {
		ClockState.connection.close(3289650);
		ClockState.connection = null;
		LoginCleanup.cleanup((byte) 60);
		TextTable.loginState = 1;
	}

	/**
	 * The login again while the world waits, each new attempt to reach the server a second after
	 * the last began: with reply 2 (or 15, the login's own reply of a session that goes on) the world
	 * goes on, else the session ends and the form shows the reply's message.
	 */
	private static void reconnect() {
		if (TextTable.loginState == 1) {
			if (!ClockCheck.hasElapsed((byte) 0, lastAttempt)) {
				return;
			}
			lastAttempt = NativeSystemInfo.currentTime(0);
		}
		Login.processLogin((byte) 28);
		MobileTracker.advanceState(28);
		if (TextTable.loginState == 0) {
			if (LoginResponse.code == 2 || LoginResponse.code == 15) {
				ClientState.outBuffer.position = 0;
			} else {
				Session.logout(0, false);
			}
		}
	}

	private static final ClickContext gameView = new ClickContext();

	/**
	 * The mouse in the world. The game view (the fixed layout's 512x334 at 4, 4 of the centred
	 * 765x503, or the whole canvas when resizable) projects from its centre at the zoom. While no
	 * menu is open the menu is rebuilt for what is under the mouse ("Cancel" at its bottom), the
	 * wheel changes the zoom, a left click runs the top entry and a right click opens the menu;
	 * with it open a left click runs the entry under the mouse, and the mouse leaving it closes it.
	 */
	private static void handleMouse() {
		MouseInput mouse = MouseState.mouse;
		mouse.swapBuffers(-125);
		int x = mouse.getSavedX((byte) -119);
		int y = mouse.getSavedY((byte) -25);
		// The arrow keys held turn the camera, left one way and right the other: a round in about 4 s.
		RotationSpeeds.yawSpeed = InputState.isKeyPressed(96, 0) ? 24 : InputState.isKeyPressed(97, 0) ? -24 : 0;
		int viewX = 0;
		int viewY = 0;
		int viewWidth = Viewport.width;
		int viewHeight = ViewportBounds.height;
		if (RotatingSpriteState.rootInterface != 746) {
			viewX = Math.max(0, (viewWidth - 765) / 2) + 4;
			viewY = Math.max(0, (viewHeight - 503) / 2) + 4;
			viewWidth = 512;
			viewHeight = 334;
		}
		GameCanvas.viewportX = viewX + viewWidth / 2;
		ViewportYHolder.viewportY = viewY + viewHeight / 2;
		ViewportWidthHolder.viewportWidth = ViewportHeightHolder.viewportHeight = CameraBase.zoom;
		ToolkitHolder.toolkit.setViewport(GameCanvas.viewportX, ViewportYHolder.viewportY, CameraBase.zoom, CameraBase.zoom);
		// Depth runs out to the scene's view radius.
		ToolkitHolder.toolkit.setPlanes(50, FrameData.viewRadius * ModeRegistry.tileSize);
		TargetRegistry.activeTargets.clear(-1);
		for (TimedEntry record = mouse.getQueuedEvent(-22792); record != null; record = mouse.getQueuedEvent(-22792)) {
			TargetRegistry.activeTargets.insertAfterHead(record, 31316);
		}
		if (MenuFlagHolder.menuOpen) {
			if (x < StringList.panelX - 10 || x > StringList.panelX + MenuLayout.width + 10 || y < MenuOrigin.y - 10 || y > MenuOrigin.y + MenuSize.height + 10) {
				ContextMenu.reset(7);
			}
		} else {
			// The game view holds the mouse-over text, at its top left.
			ActiveInterface.context = gameView;
			SoundSettings.lastIndex = viewX;
			TooltipPosition.y = viewY;
			MenuHelper.resetState(888113385);
			RequestQueue.addMenuEntry(0, 0L, false, 0, TextTable.cancelText.getText(PacketState.textIndex, (byte) 127), -1, 1007, "", -1, false, false);
			if (ZenZoom.overGameView(x, y)) {
				pickEntities();
				MenuHelper.addEntityMenuOptions(ToolkitHolder.toolkit, y, -31424, x);
			}
			if (RotatingSpriteState.rootInterface != -1 && InterfaceLoader.prepare(true, RotatingSpriteState.rootInterface)) {
				hoverComponents(ClickContextStore.entries[RotatingSpriteState.rootInterface], -1, 0, 0, x, y);
			}
			sortMenu();
			CameraBase.zoom = Math.max(256, Math.min(1024, CameraBase.zoom - 32 * ZenZoom.consumeMouseWheelRotation()));
		}
		// Each press in turn, its record at the head of the list while it is handled.
		for (TimedEntry record = (TimedEntry) TargetRegistry.activeTargets.startTailIteration((byte) 81); record != null; record = (TimedEntry) TargetRegistry.activeTargets.startTailIteration((byte) 81)) {
			int type = record.getOffset((byte) 0);
			if (type == 0 && MenuFlagHolder.menuOpen) {
				// Rows are 16 high below the header, the top entry first.
				int row = (record.getStep((byte) -31) - MenuOrigin.y - 19) / 16;
				MenuEntry entry = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 62);
				for (int i = 0; i < row && entry != null; i++) {
					entry = (MenuEntry) DefinitionCache.list.previousNode(-20740);
				}
				if (record.getStep((byte) -31) >= MenuOrigin.y + 19 && entry != null) {
					GameEngine.selectTarget(entry, record.getStep((byte) -31), 0, record.getFlags(1));
				}
				ContextMenu.reset(7);
			} else if (type == 0 && ActionCounter.count > 0) {
				CacheIndexSub1.updateSelectedTarget(-2);
			} else if (type == 2 && !MenuFlagHolder.menuOpen && ActionCounter.count > 1) {
				MenuFlagHolder.menuOpen = true;
				// As wide as the header and its widest line, 16 high a line (StringList.refreshList
				// sizes it so too, but drops the interface entries, for an interface opening).
				int width = FontCache.boldFont.getStringWidth(-23728, TextTable.chooseOptionText.getText(PacketState.textIndex, (byte) 127));
				for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
					width = Math.max(width, Font2.getWidth((MenuEntry) node, -32441));
				}
				MenuSize.height = 16 * ActionCounter.count + (!MenuStyle.large ? 22 : 26);
				MenuLayout.width = 8 + width;
				StringList.panelX = Math.max(0, Math.min(Viewport.width - MenuLayout.width, record.getFlags(1) - MenuLayout.width / 2));
				MenuOrigin.y = Math.max(0, Math.min(ViewportBounds.height - MenuSize.height, record.getStep((byte) -31)));
			}
			record.unlink(30604);
		}
	}

	/**
	 * The components of a list under the mouse, as ComponentRenderer.drawComponents places them:
	 * a layer's children and the interface open in it, then each one with options adds its
	 * entries (ZenShiftDrop puts an inventory item's Drop on top while shift is held).
	 */
	private static void hoverComponents(ClickContext[] list, int parentId, int x, int y, int mouseX, int mouseY) {
		for (ClickContext component : list) {
			if (component == null || component.parentId != parentId || component.hidden) {
				continue;
			}
			int left = x + component.x;
			int top = y + component.y;
			if (mouseX < left || mouseY < top || mouseX >= left + component.width || mouseY >= top + component.height) {
				continue;
			}
			if (component.kind == 0) {
				hoverComponents(list, component.hash, left - component.scrollX, top - component.scrollY, mouseX, mouseY);
				InterfaceNode open = (InterfaceNode) OpenInterfaces.table.get(0, component.hash);
				if (open != null && InterfaceLoader.prepare(true, open.groupId)) {
					hoverComponents(ClickContextStore.entries[open.groupId], -1, left, top, mouseX, mouseY);
				}
			} else if (component.actions != null) {
				ZenShiftDrop.clickWithShiftDrop((byte) 0, 0, component, -1);
			}
		}
	}

	// Entries of action 1000 and over (examine, the deprioritised player options at 2000 over their
	// action, Cancel) go below the others, each part keeping its order, top first.
	static void sortMenu() {
		java.util.List<MenuEntry> low = new java.util.ArrayList<>();
		for (GameObjectBase node = DefinitionCache.list.sentinel.next; node != DefinitionCache.list.sentinel; node = node.next) {
			if (((MenuEntry) node).action >= 1000) {
				low.add((MenuEntry) node);
			}
		}
		for (MenuEntry entry : low) {
			DefinitionCache.list.insertAfterHead(entry, 31316);
		}
	}

	// Once built, the scene takes its scenery locations' models, as its drawing would; the toolkit
	// keeps them (and asks for their textures) and draws nothing in 3D.
	private static void takeLocModels() {
		for (int plane = 0; plane < SceneTiles.tiles.length; plane++) {
			for (int x = 0; x < SceneBounds.sizeX; x++) {
				for (int y = 0; y < SceneExtent.sizeY; y++) {
					SceneTile tile = SceneTiles.tiles[plane][x][y];
					for (WindowHelper link = tile == null ? null : tile.entityLink; link != null; link = link.next) {
						if (link.entity instanceof Interface6) {
							((Interface6) link.entity).createRenderer(0, 17925, ToolkitHolder.toolkit);
						}
					}
				}
			}
		}
	}

	/**
	 * What the mouse can pick this frame, in drawing order with the nearer kinds last: the scenery
	 * locations on the tiles, the ground item piles, the NPCs and the other players, each with the
	 * screen box of its footprint up to a tile's height (a pile's is flat).
	 */
	private static void pickEntities() {
		NodeQueue picked = GameCanvas.pickedEntities;
		picked.clear();
		ToolkitHolder.toolkit.setCamera(CameraHolder.camera);
		for (int plane = 0; plane < SceneTiles.tiles.length; plane++) {
			for (int x = 0; x < SceneBounds.sizeX; x++) {
				for (int y = 0; y < SceneExtent.sizeY; y++) {
					SceneTile tile = SceneTiles.tiles[plane][x][y];
					for (WindowHelper link = tile == null ? null : tile.entityLink; link != null; link = link.next) {
						SceneEntity loc = link.entity;
						if (loc instanceof Interface6 && loc.minTileX == x && loc.minTileY == y) {
							pick(picked, loc, plane, x, y, loc.maxTileX - x + 1, loc.maxTileY - y + 1, 512);
						}
					}
				}
			}
		}
		DequeIterator piles = new DequeIterator(GroundItemTable.groundItems);
		for (GameObjectBase pile = piles.first(-42); pile != null; pile = piles.next(-415116576)) {
			pick(picked, new GroundItemEntity(), (int) (pile.key >> 28 & 3), (int) (pile.key & 0x3fff) - ClientState.regionBaseX, (int) (pile.key >> 14 & 0x3fff) - Region.regionBaseY, 1, 1, 64);
		}
		for (int i = 0; i < CountHolder2.listCount; i++) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, IndexHolder.indices[i]);
			if (node != null) {
				pickMob(picked, node.npc);
			}
		}
		for (int i = 0; i < LocalPlayerCount.count; i++) {
			Player player = TextureLoader.players[ToneEnvelope.playerIndices[i]];
			if (player != null && player != myPlayer) {
				pickMob(picked, player);
			}
		}
	}

	private static void pickMob(NodeQueue picked, Mob mob) {
		int size = mob.getSize(-25747);
		pick(picked, mob, mob.z, mob.fineX - (size - 1 << 8) >> 9, mob.fineY - (size - 1 << 8) >> 9, size, size, 512);
	}

	// Adds the entity with the screen box of the 8 corners of its box, unless one is behind the eye.
	private static void pick(NodeQueue picked, Object entity, int plane, int x, int y, int width, int length, int height) {
		if (x < 0 || y < 0 || x + width > SceneBounds.sizeX || y + length > SceneExtent.sizeY) {
			return;
		}
		PickedEntity sub = new PickedEntity();
		sub.entity = entity;
		sub.plane = plane;
		sub.tileX = x;
		sub.tileY = y;
		sub.minX = sub.minY = Integer.MAX_VALUE;
		sub.maxX = sub.maxY = Integer.MIN_VALUE;
		int ground = SceneGround.heightMaps[plane].getHeight((2 * x + width) << 8, (2 * y + length) << 8);
		int[] point = new int[3];
		for (int corner = 0; corner < 8; corner++) {
			ToolkitHolder.toolkit.project(x + (corner & 1) * width << 9, ground - (corner >> 2) * height, y + (corner >> 1 & 1) * length << 9, point);
			if (point[2] < ToolkitHolder.toolkit.getNearPlane()) {
				return;
			}
			sub.minX = Math.min(sub.minX, point[0]);
			sub.maxX = Math.max(sub.maxX, point[0]);
			sub.minY = Math.min(sub.minY, point[1]);
			sub.maxY = Math.max(sub.maxY, point[1]);
		}
		picked.add(sub);
	}

	/**
	 * After a map region packet: waits until the terrain, location and spawn files of its regions
	 * have arrived (or are missing from their archives) and the location types are loaded, then
	 * builds the scene from them. True once the scene is that of the last region packet.
	 */
	static final boolean loadRegion() {
		int[] ids = RegionList.regionIds;
		if (ids == null || ids == sceneRegionIds) {
			return true;
		}
		byte[][] terrain = new byte[ids.length][];
		byte[][] locations = new byte[ids.length][];
		byte[][] spawns = new byte[ids.length][];
		boolean loaded = true;
		for (int i = 0; i < ids.length; i++) {
			loaded &= regionFile(NameLookup.archives[5], ids[i], terrain, i);
			loaded &= regionFile(NameLookup.archives[6], ids[i], locations, i);
			loaded &= regionFile(NameLookup.archives[9], ids[i], spawns, i);
			if (locations[i] != null) {
				loaded &= MapRegionValidator.checkTilesClear(SceneBounds.sizeX, 0, locations[i], SceneExtent.sizeY, (ids[i] >> 8) * 64 - ClientState.regionBaseX, (ids[i] & 0xff) * 64 - Region.regionBaseY);
			}
		}
		if (!loaded) {
			return false;
		}
		GridEntity.initSceneSize(9, 4, SceneBounds.sizeX, SceneExtent.sizeY, 25, true, true);
		CollisionMap.resetState(0);
		RenderHelper.settings = new AtmosphereSettings[SceneBounds.sizeX >> 3][SceneExtent.sizeY >> 3];
		MapRegion region = new MapRegion(SceneBounds.sizeX, SceneExtent.sizeY, false, SceneChunks.chunkTemplates != null);
		MapRegion.current = region;
		RegionBuffers.terrainData = terrain;
		if (SceneChunks.chunkTemplates == null) {
			RegionLoader.loadRegionData(terrain, false, region);
			RegionLoader.loadLocations(locations, -54, region);
		} else {
			RegionLoader2.loadMapRegion(terrain, 26821, region);
			Effect.loadChunkLocations(-76, locations, region);
		}
		SceneGround.heightMaps = new Ground[region.planes];
		for (int plane = 0; plane < region.planes; plane++) {
			SceneGround.heightMaps[plane] = ToolkitHolder.toolkit.createGround(9, region.heights[plane]);
		}
		SceneFlags.tileFlags = region.tileFlags;
		RegionBuffers.spawnData = spawns;
		AnimatedObjectBase.loadRegionObjects(false);
		takeLocModels();
		MinimapHolder.build(region, ClipData.collisionMaps[PlaneState.plane], PlaneState.plane, ToolkitHolder.toolkit);
		sceneRegionIds = ids;
		return true;
	}

	// A region's file from its archive, kept in files[index]: false while it is on its way.
	private static boolean regionFile(ArchiveIndex archive, int group, byte[][] files, int index) {
		if (archive == null || archive.getFileCount(group, 0) == 0) {
			return true;
		}
		files[index] = archive.getFile(group, 0, 0);
		return files[index] != null;
	}

	/**
	 * Reads the packets that have arrived, each its enciphered opcode, its size (from the opcode's
	 * size, or a byte or short before the payload) and its payload, and hands each to its handler.
	 */
	static final void readPackets() throws IOException {
		Connection connection = ClockState.connection;
		PacketStreamBuffer in = Connection.inBuffer;
		while (ClockState.connection == connection) {
			if (CurrentOpcodeHolder.currentIncommingOpcode == null) {
				if (!connection.available((byte) 0, 1)) {
					return;
				}
				connection.read(in.buffer, 1, 0, 0);
				in.position = 0;
				if (in.checkOpcodeAvailable(true)) {
					connection.read(in.buffer, 1, 0, 1);
				}
				CurrentOpcodeHolder.currentIncommingOpcode = OpcodeSet.getOpcodes(true)[in.readOpcode((byte) -128)];
				PacketSizeHolder.packetSize = CurrentOpcodeHolder.currentIncommingOpcode.size;
			}
			if (PacketSizeHolder.packetSize == -1) {
				if (!connection.available((byte) 0, 1)) {
					return;
				}
				connection.read(in.buffer, 1, 0, 0);
				PacketSizeHolder.packetSize = in.buffer[0] & 255;
			} else if (PacketSizeHolder.packetSize == -2) {
				if (!connection.available((byte) 0, 2)) {
					return;
				}
				connection.read(in.buffer, 2, 0, 0);
				in.position = 0;
				PacketSizeHolder.packetSize = in.readUnsignedShort((byte) 0);
			}
			if (!connection.available((byte) 0, PacketSizeHolder.packetSize)) {
				return;
			}
			connection.read(in.buffer, PacketSizeHolder.packetSize, 0, 0);
			in.position = 0;
			IncommingOpcode opcode = CurrentOpcodeHolder.currentIncommingOpcode;
			CurrentOpcodeHolder.currentIncommingOpcode = null;
			if (opcode == StringList.opcode) {
				PacketSizeHolder.applyOpcodeA(-47);
			} else if (opcode == SessionState.incomingOpcode) {
				OpcodeStateB.applyOpcodeB(-15145);
			} else if (opcode == DefinitionUpdates.definitionPacket) {
				DualNode.handleSceneObjectPacket(-1, opcode);
			} else if (opcode == ModelCache.incomingOpcode) {
				PlayerUpdatePacket.processPlayerUpdates(PacketSizeHolder.packetSize, in, 0);
			} else if (opcode == ResourceCache.incommingOpcode) {
				NPCUpdatePacket.processNpcUpdates(false, 0);
			} else if (opcode == Model.cachedOpcode) {
				// A player option: its slot, whether it goes below "Walk here", its text ("null"
				// takes it away).
				int slot = in.readUnsignedByte((byte) 0);
				Model.cachedFlags[slot] = in.readUnsignedByte((byte) 0) == 1;
				String text = in.readString(false);
				MapRegionValidator.options[slot] = text.equals("null") ? null : text;
			} else if (opcode == GradientTextureOp.enterOpcode) {
				// The root interface (548 the fixed layout, 746 the resizable one).
				RotatingSpriteState.rootInterface = in.readUnsignedShort((byte) 0);
				InterfaceResizer.resize(-2, RotatingSpriteState.rootInterface, ViewportBounds.height, Viewport.width, true);
			} else if (opcode == SettingsStore.incomingOpcode) {
				// The window mode the user chose: 1 fixed, 2 resizable (kept in the preferences),
				// 3 full screen at the screen's size.
				int mode = in.readUnsignedByte((byte) 0);
				if (mode != 3) {
					PlayerActionSender.preferences.windowMode = mode;
					PlayerActionSender.preferences.saveSettings(0, ConnectionHolder.connection);
					SettingsStore.fireListeners(0);
				}
				DisplayMode screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
				TileRegionFiller.changeWindowMode(screen.getHeight(), 3954, screen.getWidth(), mode, false);
			} else if (opcode == LocDefinitionLoader.incomingOpcode) {
				// The graphics settings the user chose: the preset (1 minimal, 2 medium, 3 balanced,
				// 4 high) and the music volume (0 to 127); they are saved.
				GraphicsSettings preferences = PlayerActionSender.preferences;
				int preset = in.readUnsignedByte((byte) 0);
				if (preset == 1) {
					preferences.applyMinimalPreset(1);
				} else if (preset == 2) {
					preferences.applyMediumPreset(-12451);
				} else if (preset == 3) {
					preferences.applyBalancedPreset(false);
				} else {
					preferences.applyHighPreset(18493);
				}
				preferences.musicVolume = in.readUnsignedByte((byte) 0);
				PacketState.setMusicVolume(preferences.musicVolume, -1);
				preferences.saveSettings(0, ConnectionHolder.connection);
				SettingsStore.fireListeners(0);
			} else if (opcode == ComponentDefinition.incomingOpcode) {
				// An interface opens in a layer component: the component's id, the interface.
				int parent = in.readInt(0);
				DequeIterator.openInterface(0, (byte) 106, parent, in.readUnsignedShort((byte) 0), false);
			} else if (opcode == AssetLoader.incomingOpcode2) {
				// The interface open in a layer component closes.
				InterfaceNode open = (InterfaceNode) OpenInterfaces.table.get(0, in.readInt(0));
				if (open != null) {
					NodeList.processEntries(true, false, open, -81);
				}
			} else if (opcode == SlotSceneSpawn.incomingOpcode) {
				// A scroll area's position: its id, its scroll y; the layout of its layer clamps it.
				ClickContext component = CacheIndex.getCacheEntry(in.readInt(0), (byte) 71);
				component.scrollY = in.readUnsignedShort((byte) 0);
				NodeList2.layoutChildren(104, false, CacheIndex.getCacheEntry(component.parentId, (byte) 71));
			} else if (opcode == ModelRenderer.incommingOpcode) {
				// A chat message: its type, the sender's name ("" for none), the text.
				int type = in.readUnsignedByte((byte) 0);
				String sender = in.readString(false);
				ObjectDefinition.postMessage(sender, type, "", in.readString(false), 0, -64, "");
			} else if (opcode == ImageCache.incommingOpcode) {
				// An animated chat icon: its slot (the n of <img=n>), width, height, a Base64 GIF.
				int slot = in.readUnsignedByte((byte) 0);
				int width = in.readUnsignedByte((byte) 0);
				PaletteHolder.addAnimatedIcon(slot, width, in.readUnsignedByte((byte) 0), in.readString(false));
			} else if (opcode == ShapeObject.opcode) {
				// A camera move: the eye's tile x, z (bytes) and height (short), the looked-at
				// tile x, z and height, the start and end speed (bytes).
				CameraUpdater.moveTo(in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedShort((byte) 0), in.readUnsignedByte((byte) 0), in.readUnsignedByte((byte) 0));
			} else if (opcode == RegionLoader.incomingOpcode) {
				// The camera goes back to following the player.
				CameraUpdater.reset();
			} else if (opcode == CacheIndexSub1.incomingOpcode) {
				// A zone's updates: its south-west tile, then each update's type and payload.
				ChunkPosition.chunkX = in.readUnsignedByte((byte) 0);
				Node.chunkY = in.readUnsignedByte((byte) 0);
				while (ClockState.connection == connection && in.position < PacketSizeHolder.packetSize) {
					DualNode.handleSceneObjectPacket(-1, OpcodeSet.getZoneOpcodes()[in.readUnsignedByte((byte) 0)]);
				}
			} else if (opcode == ObjectDefinition2.opcodeA) {
				// Music: a track of the music archive, played in a loop at the music volume; 65535
				// fades the music out.
				int track = in.readUnsignedShort((byte) 0);
				if (track == 65535) {
					BoxEffect.resetState(PlayerActionSender.preferences.musicVolume, -69);
				} else {
					ClampOperation.playMusic(MusicArchiveHolder.archive, PlayerActionSender.preferences.musicVolume, 0, track, true, 8956);
				}
			} else if (opcode == ObjectDefinition2.opcodeB) {
				// A jingle: a track of the jingle archive (17) played once in place of the music, at
				// the music volume scaled by its volume (a byte, out of 256).
				int jingle = in.readUnsignedShort((byte) 0);
				ChildMapLookup.playSoundEffect(0, jingle, in.readUnsignedByte((byte) 0), 0);
			} else if (opcode == DrawUtils.incomingOpcode) {
				// A hint marker into its slot (layout in HintIcon).
				int slot = in.readUnsignedByte((byte) 0);
				HintIcon icon = HintIconList.hintIcons[slot] = new HintIcon();
				icon.type = in.readUnsignedByte((byte) 0);
				icon.iconId = in.readUnsignedByte((byte) 0);
				icon.targetIndex = in.readUnsignedShort((byte) 0);
				icon.targetX = (icon.targetIndex - ClientState.regionBaseX) * 512 + 256;
				icon.targetY = (in.readUnsignedShort((byte) 0) - Region.regionBaseY) * 512 + 256;
				icon.range = in.readUnsignedByte((byte) 0);
			} else if (opcode == MachineInfo.incomingOpcode) {
				// A reflection check (layout in NewsFetcher.readReflectionCheck), answered by ReflectionChecks.answer.
				NewsFetcher.readReflectionCheck(ConnectionHolder.connection, PacketSizeHolder.packetSize, (byte) -38, in);
			} else if (opcode == ObjectDefinition2.opcodeC) {
				// An item in a component: its id, the item (65535: none), the amount; the menus
				// show the item's name and inventory actions from its definition.
				ClickContext component = CacheIndex.getCacheEntry(in.readInt(0), (byte) 71);
				int item = in.readUnsignedShort((byte) 0);
				component.formatArg = in.readInt(0);
				component.sourceId = item == 65535 ? -1 : item;
				NpcDefinition def = item == 65535 ? null : LoaderHolder.loader.getDefinition(-1, item);
				component.name = def == null ? "" : "<col=ff9040>" + def.name;
				component.actions = def == null ? null : def.actions;
			} else if (opcode == WrappedRuntimeException.incomingOpcode) {
				// The friend list, whole: to the packet's end, each friend's name, earlier name ("" for
				// none) and world (a short, 0 offline).
				FriendList.friendCount = 0;
				while (in.position < PacketSizeHolder.packetSize) {
					FriendNames.names[FriendList.friendCount] = in.readString(false);
					FriendHistory.previousNames[FriendList.friendCount] = in.readString(false);
					FriendWorlds.friendWorlds[FriendList.friendCount++] = in.readUnsignedShort((byte) 0);
				}
			} else if (opcode == GlTexture2D.incommingOpcode) {
				// The ignore list, whole: to the packet's end, each name and earlier name ("" for none).
				IgnoreState.ignoreCount = 0;
				while (in.position < PacketSizeHolder.packetSize) {
					IgnoreNameList.ignoreNames[IgnoreState.ignoreCount] = in.readString(false);
					IgnoreEntry.previousNames[IgnoreState.ignoreCount++] = in.readString(false);
				}
			} else if (opcode == RotatingActor.opcode) {
				// The channel's members, whole: to the packet's end, each member's name and level (a
				// byte).
				ChannelState.memberCount = 0;
				while (in.position < PacketSizeHolder.packetSize) {
					ChannelMembers.members[ChannelState.memberCount++] = new NameEntry(in.readString(false), in.readUnsignedByte((byte) 0));
				}
			}
		}
	}

	/**
	 * One tick of the world: each player and NPC takes its forced move or the next step of its
	 * path (which picks its movement animation), turns and moves its animation and stance on,
	 * overhead text runs out, and the timed loc changes, loc updates, projectiles and spot graphics
	 * move on.
	 */
	static final void moveActors() {
		for (int i = 0; i < LocalPlayerCount.count; i++) {
			moveActor(TextureLoader.players[ToneEnvelope.playerIndices[i]]);
		}
		for (int i = 0; i < CountHolder2.listCount; i++) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, IndexHolder.indices[i]);
			if (node != null) {
				moveActor(node.npc);
			}
		}
		NameEntry.tickTimers((byte) -106);
		ModelBufferRenderer.processPendingObjects(false);
		DefinitionCache.flushPendingNodes(0);
		Projectile.tick();
		SpotGraphic.tick();
	}

	private static void moveActor(Mob mob) {
		if (mob == null) {
			return;
		}
		if (GameClock.cycle < mob.forceMoveStartCycle) {
			NewsFetcher.updateMovement((byte) -119, mob);
		} else if (GameClock.cycle <= mob.forceMoveEndCycle) {
			MobMovement.updatePosition(mob, (byte) 104);
		} else {
			SpriteBatchRenderer.moveMob(false, 0, mob);
			mob.chooseMovement(NpcDefinition.lastFrameMarker);
		}
		mob.turn(0);
		mob.advanceAnimation(0);
		mob.advanceStance(mob.getStance(0));
	}

	/**
	 * Builds this frame's scene model of each player (its look) and NPC (its type) in view, posed
	 * at the frame of the animation it plays, else of its stance, and tilted to the ground under the
	 * footprint of its render set, and draws it there through ZenParticles.drawn.
	 */
	static final void buildActorModels() {
		for (int i = 0; i < LocalPlayerCount.count; i++) {
			Player player = TextureLoader.players[ToneEnvelope.playerIndices[i]];
			if (player != null && player.isLoaded((byte) 0)) {
				placeModel(player, player.frameData.render(Viewport.viewport, 0, SoundSettings.modelCache, -1, (byte) 84, -1, null, null,
						Viewport.viewport, DelegatingCanvas.textureCache, ToolkitHolder.toolkit, animation(player), 0, 2048,
						player.animationId != -1 ? player.animationCycle : player.stanceCycle, TargetState.modelCache, LoaderHolder.loader, true,
						player.animationId != -1 ? player.animationFrame : player.stanceFrame));
			}
		}
		for (int i = 0; i < CountHolder2.listCount; i++) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, IndexHolder.indices[i]);
			if (node != null && node.npc.isActive((byte) 0)) {
				Npc npc = node.npc;
				placeModel(npc, npc.definition.build(npc.animationId != -1 ? npc.animationFrame : npc.stanceFrame, ToolkitHolder.toolkit, 2048,
						-12876, false, null, npc.animationId != -1 ? npc.animationCycle : npc.stanceCycle, -1, animation(npc), 0L));
			}
		}
	}

	// The animation a mob shows: the one it plays, else its stance.
	private static ModelModifier animation(Mob mob) {
		int id = mob.animationId != -1 ? mob.animationId : mob.stanceAnimation;
		return id == -1 ? null : SoundSettings.modelCache.getEntry(id, (byte) -86);
	}

	// A copy of model (the built one stays cached) on the mob's ground: tilted and lifted to the heights under its footprint, drawn at the mob.
	private static void placeModel(Mob mob, Model model) {
		if (model != null) {
			ObjectDefinition set = mob.getDefinition(5832);
			Ground ground = SceneGround.heightMaps[mob.z];
			model = model.forStyle((byte) 0, 7, true);
			mob.renderable.x = mob.fineX;
			mob.renderable.y = ground.getHeight(mob.fineX, mob.fineY);
			mob.renderable.z = mob.fineY;
			model.tiltToGround(set.anchorX, 0, set.anchorY, (byte) -25, mob.fineX, 0, mob.renderable.y, mob.fineY, ground);
			ZenParticles.drawn(mob.renderable, new Model[] { model }, false, ToolkitHolder.toolkit.createCamera(), ToolkitHolder.toolkit, (byte) 0);
		}
		mob.model = model;
	}

	// The locations on the scene's tiles move their animations on a cycle; a scenery loc once, on
	// its south-west tile.
	private static void animateLocs() {
		for (SceneTile[][] plane : SceneTiles.tiles) {
			for (SceneTile[] row : plane) {
				for (SceneTile tile : row) {
					if (tile != null) {
						animate(tile.wall);
						animate(tile.secondWall);
						animate(tile.wallDecor);
						animate(tile.secondDecor);
						animate(tile.groundEntity);
						for (WindowHelper link = tile.entityLink; link != null; link = link.next) {
							if (link.entity.minTileX == tile.x && link.entity.minTileY == tile.y) {
								animate(link.entity);
							}
						}
					}
				}
			}
		}
	}

	// A loc moves on once the frames of its type's animation have loaded.
	private static void animate(SceneEntity loc) {
		if (loc instanceof LocEntity && ActorBase.isLocReady((Interface6) loc, 14)) {
			loc.onUpdate((byte) 0, ToolkitHolder.toolkit);
		}
	}

	/**
	 * Replaces the canvas with a new one that paints through this applet.
	 */
	final synchronized void refresh(boolean flag) {
		if (CanvasHolder.canvas != null) {
			CanvasHolder.canvas.getParent().remove(CanvasHolder.canvas);
		}
		CanvasHolder.canvas = new DelegatingCanvas(this);
		// The canvas goes into the full-screen frame while there is one, else into the applet.
		(ModelModifier.fullScreenFrame != null ? ModelModifier.fullScreenFrame : this).add(CanvasHolder.canvas);
		CanvasHolder.canvas.setBounds(ViewportInfo.offsetX, TextTable.frameOffsetY, Viewport.width, ViewportBounds.height);
		if (ToolkitHolder.toolkit != null) {
			ToolkitHolder.toolkit.attach(CanvasHolder.canvas);
		}
	}

	// The saved settings changed: the page keeps them, in Base64, as its settings cookie.
	@Override
	public final void onChange(int dummy) {
		StreamBuffer buffer = new StreamBuffer(DetailConfig.getSaveSize(-15195));
		PlayerActionSender.preferences.writeSettings(buffer, (byte) 98);
		SettingsStore.setCookie(105, Base64.getEncoder().encodeToString(Arrays.copyOf(buffer.buffer, buffer.position)));
	}

	@Override
	public final void update(Graphics graphics) {
		paint(graphics);
	}

	// The loop shows each frame on the canvas; a repaint waits for the next one.
	@Override
	public final void paint(Graphics graphics) {
	}
}
