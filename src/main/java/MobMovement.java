/**
 * Holds static helpers for mob movement and related client actions. updatePosition moves a mob
 * along its forced move once any running animation frame has ended, then sets its facing from
 * forceDirection. removeMobSound scans the shared sound list from the tail for the given NPC's
 * node, detaches its stream from the mixer and unlinks it. openInBrowser picks an open mode from
 * the operating system and applet parameters. transformVector returns a dot product with one row
 * of corner offsets.
 */
abstract class MobMovement
{
	static float lerpFactor;
	static float sunIntensity = 1.1523438F;
	static int transformCount;	
	static int errorCount;
	static int updateCount;
	static int pendingCount;
	static int clearCount;

	static final void updatePosition(Mob mob, byte check)
	{
		updateCount++;
		int finished = 0;
		// Interpolation waits only while a running animation's current frame is unfinished; it
		// proceeds with no animation (id -1), a nonzero delay, or on the move's end cycle.
		if (GameClock.cycle != mob.forceMoveEndCycle && ~mob.animationId != 0 && mob.animationDelay == 0) {
			ModelModifier modifier = SoundSettings.modelCache.getEntry(mob.animationId, (byte) 83);
			if (modifier.instant || mob.animationCycle - -1 > modifier.frameLengths[mob.animationFrame])
				finished = 1;
		} else finished = 1;
		if (finished != 0) {
			int duration = mob.forceMoveEndCycle + -mob.forceMoveStartCycle;
			int elapsed = -mob.forceMoveStartCycle + GameClock.cycle;
			// Tiles become fine units of 512 each, plus 256 per unit of mob size to reach the
			// centre: tile 10 with size 1 gives 5376.
			int startZ = 512 * mob.forceStartZ - -(mob.getSize(-25747) * 256);
			int startX = mob.forceStartX * 512 - -(256 * mob.getSize(-25747));
			int endZ = mob.forceEndZ * 512 - -(256 * mob.getSize(-25747));
			// Linear blend by elapsed cycles: with duration 40 and elapsed 10 the result is three
			// quarters start plus one quarter end. fineY takes the Z coordinates, and a zero
			// duration would divide by zero.
			mob.fineX = (((-elapsed + duration) * startX) - -(elapsed * (512 * mob.forceEndX - -(mob.getSize(-25747) * 256)))) / duration;
			mob.fineY = (((duration + -elapsed) * startZ) - -(elapsed * endZ)) / duration;
		}
		mob.catchUpSteps = 0;
		// Directions 0 to 3 map to orientations 8192, 12288, 0 and 4096; any other value leaves
		// the orientation unchanged.
		if (mob.forceDirection == 0)
			mob.setOrientation(8192, 0, false);
		if (mob.forceDirection == 1)
			mob.setOrientation(12288, 0, false);
		if (mob.forceDirection == 2)
			mob.setOrientation(0, 0, false);
		if (check < 104)
			lerpFactor = 0.08616667F;
		if (mob.forceDirection == 3)
			mob.setOrientation(4096, 0, false);
	}
	
	static final void removeMobSound(int check, Npc mob)
	{
		if (check > -18)
			updatePosition(null, (byte) 66);
		clearCount ++;
		// Walks backward from the tail and stops after the first node owned by mob, so at most one
		// sound is removed per call.
		MobSound node = (MobSound) MobSoundList.sounds.startTailIteration((byte) 82);
		while (node != null) {
			if (node.owner != mob) {
				node = (MobSound) MobSoundList.sounds.previousNode(-20740);
				continue;
			}
			// The stream is taken out of the mixer and its reference cleared before the node
			// leaves the list.
			if (node.stream != null) {
				Texture.mixer.remove(node.stream);
				node.stream = null;
			}
			node.unlink(30604);
			break;
		}
	}

	static final void openInBrowser(ClassLoaderHelper helper, boolean hasFirefox, String url, boolean hasBrowser, int check)
	{
		errorCount ++;
		if (hasBrowser) {
			// On names starting with win, when the helper can open a browser and haveie6 is not 1,
			// the URL opens in mode 0 and the request, URL and helper go into static fields.
			if (ClassLoaderHelper.osName.startsWith("win") && helper.canOpenBrowser) {
				String param = null;
				if (AppletHolder.applet != null)
					param = AppletHolder.applet.getParameter("haveie6");				
				if (param == null || !param.equals("1")) {
					AsyncRequest request = BrowserLink.openUrl(url, 126, 0, helper);
					ArchiveIndex.pendingUrl = url;
					ScriptState.pendingRequest = request;
					BrowserState.pendingHelper = helper;
					return;
				}
			}
			if (ClassLoaderHelper.osName.startsWith("mac")) {
				String param = null;
				if (AppletHolder.applet != null)
					param = AppletHolder.applet.getParameter("havefirefox");
				// On names starting with mac, mode 1 is used only when the applet reports
				// havefirefox as 1 and hasFirefox is true.
				if (param != null && param.equals("1") && hasFirefox) {
					BrowserLink.openUrl(url, 126, 1, helper);
					return;
				}
			}
			// Every other case with a browser uses mode 2, while hasBrowser false uses mode 3.
			BrowserLink.openUrl(url, 127, 2, helper);
		} else BrowserLink.openUrl(url, 126, 3, helper);
		if (check < 53)
			removeMobSound(61, null);
	}

	static final float transformVector(int index, float x, boolean flag, float z, float y)
	{
		transformCount ++;
		if (flag)
			transformVector(-100, 0.3085077F, true, 0.18710095F, -1.1461229F);
		// The row index selects yields y * f[0] + x * f[1] + z * f[2].
		float[] factors = ModelCache.cornerOffsets[index];
		return z * factors[2] + (factors[0] * y + factors[1] * x);
	}

	abstract EffectNode applyEffect(byte mode, EffectNode effect);
}
