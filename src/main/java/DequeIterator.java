/**
 * Iterates over every node of a NodeHashTable whose buckets are sentinels of circular chains, and
 * also holds static client helpers for menu options, the hover tooltip and opening interfaces.
 * first() rewinds nextIndex to zero and hands off to next(). next() walks the chain in current
 * until it comes back to that bucket's sentinel, then scans on to the next non-empty bucket.
 */
final class DequeIterator {
	static int pendingState = -1;
	private GameObjectBase current;
	static int baseHeight = 503;
	private NodeHashTable table;
	static int tooltipCount;
	/**
	 * Number of buckets entered so far; current is the next node to return as long as it is not
	 * buckets[nextIndex - 1].
	 */
	private int nextIndex = 0;
	static int addOptionsCount;
	static int firstCount;
	static int nextCount;
	static int openCount;

	public DequeIterator() {
	}

	final GameObjectBase first(int check) {
		firstCount++;
		nextIndex = 0;
		int remainder = -86 % (-check / 42);
		return next(-415116576);
	}

	final GameObjectBase next(int key) {
		nextCount++;
		// If current is not yet back at the sentinel of the bucket entered last, that chain still
		// has nodes to return.
		if (nextIndex > 0 && table.buckets[-1 + nextIndex] != current) {
			GameObjectBase node = current;
			current = node.next;
			return node;
		}
		if (key != -415116576) {
			pendingState = -77;
		}
		// each bucket is a sentinel; skip empty buckets
		while (nextIndex < table.bucketCount) {
			GameObjectBase next = table.buckets[nextIndex++].next;
			// Example: with bucket 0 holding A and bucket 1 empty, first() returns A and leaves
			// current at sentinel 0. The next call skips bucket 0, sees bucket 1's sentinel point
			// to itself and returns null.
			if (table.buckets[nextIndex - 1] != next) {
				current = next.next;
				return next;
			}
		}
		return null;
	}

	/**
	 * Only check -30470 acts. The flag passed on is whether the actor's z differs from the local
	 * player's. An NPC without a definition gets no options.
	 */
	static final void addPlayerOptions(Mob mob, int check) {
		if (check == -30470) {
			addOptionsCount++;
			if (mob instanceof Npc) {
				Npc npc = (Npc) mob;
				if (npc.definition != null) {
					LineEffect.addNpcMenuOptions(10, npc, GameClient.myPlayer.z != npc.z);
				}
			} else if (mob instanceof Player) {
				Player player = (Player) mob;
				EventBuffer.buildPlayerOptions(player.z != GameClient.myPlayer.z, player, 2000);
			}
		}
	}

	static final void drawTooltip(int check, Canvas2 canvas) {
		tooltipCount++;
		int unused = -62 % ((31 - check) / 59);
		// The tooltip is shown only with at least two menu entries or selection mode on, and only
		// while FocusTracker.focused is null.
		if ((ActionCounter.count >= 2 || SelectionMode.active) && FocusTracker.focused == null) {
			String text;
			if (SelectionMode.active && ActionCounter.count < 2) {
				text = ChatLabels.selectionPrefix + TextTable.selectionLabel.getText(PacketState.textIndex, (byte) 125) + SelectionText.targetName + " ->";
			} else if (MenuSettings.alternateOrder && KeyboardState.keyboard.isPressed(ZenShiftDrop.SHIFT, -123) && ActionCounter.count > 2) {
				text = MenuText.getEntryText(104, (MenuEntry) DefinitionCache.list.sentinel.next.next);
			} else {
				MenuEntry head = (MenuEntry) DefinitionCache.list.sentinel.next;
				text = MenuText.getEntryText(119, head);
				int[] ids = null;
				// Icon ids come from a definition picked by the head entry. A type action uses its
				// key, and a typeId other than -1 (~typeId is 0 only for -1) uses that id. An NPC
				// action uses the NPC stored under the key's low 32 bits, and an object action
				// uses an object type.
				if (!MenuActions.isTypeAction(head.action, 21284)) {
					if (~head.typeId == 0) {
						if (!NpcActions.isNpcAction(head.action, false)) {
							if (CameraHolder.isObjectAction(head.action, -17)) {
								Object placeholder = null;
								ObjectType lookup;
								if (head.action != 1006) {
									// Object ids sit in bits 32 to 62 of the key, except for
									// action 1006, which uses the low 32 bits.
									lookup = ChatManager.objectTypes.getDefinition((int) (head.key >>> 32 & 0x7fffffffL), (byte) 86);
								} else {
									lookup = ChatManager.objectTypes.getDefinition((int) head.key, (byte) 125);
								}
								if (lookup.transformIds != null) {
									lookup = lookup.transform(-1, TransformContext.current);
								}
								// A transform can yield null, so icons are read only from a
								// non-null result.
								if (lookup != null) {
									ids = lookup.iconIds;
								}
							}
						} else {
							NpcNode node = (NpcNode) SoundSettings.npcTable.get(71, (int) head.key);
							if (node != null) {
								AnimSequence anim = node.npc.definition;
								if (anim.transformIds != null) {
									anim = anim.getTransformed(TransformContext.current, (byte) -32);
								}
								if (anim != null) {
									ids = anim.iconIds;
								}
							}
						}
					} else {
						ids = LoaderHolder.loader.getDefinition(-1, head.typeId).iconIds;
					}
				} else {
					ids = LoaderHolder.loader.getDefinition(-1, (int) head.key).iconIds;
				}
				if (ids != null) {
					text = text + NodeHashTable.buildImageTags(0, ids);
				}
			}
			// Example: five entries append a white " / 3" before moreOptionsLabel.
			if (ActionCounter.count > 2) {
				text = text + "<col=ffffff> / " + (-2 + ActionCounter.count) + TextTable.moreOptionsLabel.getText(PacketState.textIndex, (byte) 125);
			}
			// Without a tooltip target, the text is drawn only when an interface context exists
			// and the mode is the default one. The redraw width is the string width plus the width
			// that drawTooltipText returns.
			if (TooltipTarget.context == null) {
				if (ActiveInterface.context != null && ModeDefaults.current == ModeRegistry.defaultMode) {
					int textWidth = DefaultFont.font.drawTooltipText(4 + SoundSettings.lastIndex, TextSettings.spacing, text, PaletteHolder.sprites, 0,
							OverlayDefinition2.scratchPixels, 16777215, RandomSource.random, TooltipPosition.y - -16, (byte) -89);
					SceneLoader.invalidateRegion(16, TooltipPosition.y, SoundSettings.lastIndex + 4, DefaultFont.font.getStringWidth(-23728, text) - -textWidth, -29041);
				}
			} else {
				Font2 font = TooltipTarget.context.loadFont(canvas, -4616);
				if (font == null) {
					font = DefaultFont.font;
				}
				font.drawTooltipBox(TooltipTarget.context.x, TooltipTarget.context.y, MenuState.textFlags, TooltipTarget.context.width,
						TooltipBounds.values, TextSettings.spacing, TooltipTarget.context.height, (byte) -20, text, TooltipMetrics.padding,
						OverlayDefinition2.scratchPixels, TooltipTarget.context.colour, RandomSource.random, TooltipTarget.context.textShadow,
						PaletteHolder.sprites);
				SceneLoader.invalidateRegion(TooltipBounds.values[3], TooltipBounds.values[1], TooltipBounds.values[0], TooltipBounds.values[2], -29041);
			}
		}
	}

	DequeIterator(NodeHashTable table) {
		this.table = table;
	}

	/**
	 * Registers a new InterfaceNode for groupId under key, then resets that group's animations,
	 * marks regions for redraw, refreshes lists and lays out the key's context. When silent is
	 * true, the open notification and the hook are skipped.
	 */
	static final InterfaceNode openInterface(int kind, byte check, int key, int groupId, boolean silent) {
		openCount++;
		InterfaceNode entry = new InterfaceNode();
		entry.groupId = groupId;
		entry.type = kind;
		// A layer holds one interface: what it holds closes first, as the close packet closes it.
		InterfaceNode open = (InterfaceNode) OpenInterfaces.table.get(0, key);
		if (open != null) {
			NodeList.processEntries(true, false, open, -81);
		}
		// The entry is registered before the animations are reset and the lists refreshed.
		OpenInterfaces.table.put(key, 126, entry);
		ModelRenderer.resetAnimations(true, groupId);
		if (check < 106) {
			pendingState = 78;
		}
		ClickContext context = CacheIndex.getCacheEntry(key, (byte) 71);
		if (context != null) {
			RegionMapping.markVisibleRegion(context, 0);
		}
		if (PendingRedraw.context != null) {
			RegionMapping.markVisibleRegion(PendingRedraw.context, 0);
			PendingRedraw.context = null;
		}
		StringList.refreshList(47);
		if (context != null) {
			NodeList2.layoutChildren(104, !silent, context);
		}
		if (!silent) {
			EventQueue2.notifyOpened(groupId);
		}
		// The hook runs only when FocusState.selectedId is not -1.
		if (!silent && FocusState.selectedId != -1) {
			HookRunner.trigger(1, 2, FocusState.selectedId);
		}
		return entry;
	}

}
