/*
 * Queues short-lived tile effects and redraws each live one every frame from its elapsed time.
 * tileGraphic accepts only ids that life knows, and records the plane, the position, a ground
 * height sampled at that spot, a delayed start time and a per-effect seed. frame drops expired
 * entries and draws the ones on the current plane, rebuilding the sprite set whenever the canvas
 * object changes. The drawing helpers project world points through the canvas into shared scratch
 * arrays, shift them by ox and oy, and map a sprite onto three screen corners. Any throwable sets
 * broken and clears the queue, and nothing in this class turns drawing back on.
 */
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws tile graphics with sprites that are built once per canvas and reused.
 */
final class ZenTileFx {

	/**
	 * Graphic ids this class handles; each has a lifetime in life and a branch in draw.
	 */
	static final int LIGHTNING = 3156;
	static final int LIGHTNING_PREVIEW = 3157;
	static final int ORB = 3214;
	static final int STAR_WARN = 3215;
	static final int STAR = 3216;
	static final int MIST = 3217;
	static final int BEAM = 3218;
	static final int RIPPLE = 3219;

	private static final float TILE = 512.0F;
	/**
	 * Cap on queued effects; when it is reached, new requests are dropped but still reported as
	 * handled.
	 */
	private static final int MAX_EFFECTS = 700;

	/**
	 * Lifetime in milliseconds for each handled id; -1 marks any other id, which tileGraphic
	 * answers with false.
	 */
	private static int life(int gfx) {
		return switch (gfx) {
			case LIGHTNING -> 520;
			case LIGHTNING_PREVIEW -> 680;
			case ORB -> 2600;
			case STAR_WARN -> 1700;
			case STAR -> 950;
			case MIST -> 5200;
			case BEAM -> 1700;
			case RIPPLE -> 1300;
			default -> -1;
		};
	}

	/**
	 * ground is the sampled surface height minus the requested height; start is wall-clock
	 * milliseconds at which drawing begins; seed fixes the random layout so shapes stay the same
	 * from frame to frame.
	 */
	private static final class Fx {
		int gfx;
		int life;
		int plane;
		float x;
		float z;
		float ground;
		long start;
		int seed;
	}

	private static final ArrayList<Fx> effects = new ArrayList<>();
	/**
	 * Linear congruential state advanced once per queued effect; int overflow wraps silently,
	 * which the step relies on.
	 */
	private static int seeds = 0x1234567;
	private static boolean broken;

	private ZenTileFx() { }

	/**
	 * Returns true when the id was taken, including when the queue is full and the effect is
	 * discarded, and false for unknown ids or after a failure. delay counts 20 ms ticks, so a
	 * delay of 5 starts drawing 100 ms later.
	 */
	static boolean tileGraphic(int gfx, int delay, int x, int z, int height) {
		int life = life(gfx);
		if (life < 0 || broken) {
			return false;
		}
		try {
			if (effects.size() >= MAX_EFFECTS) {
				return true;
			}
			Fx fx = new Fx();
			fx.gfx = gfx;
			fx.life = life;
			fx.plane = PlaneState.plane;
			fx.x = x;
			fx.z = z;
			fx.ground = NameEntry.sampleHeight(x, -1, fx.plane, z) - height;
			fx.start = System.currentTimeMillis() + delay * 20L;
			seeds = seeds * 1103515245 + 12345;
			// Mixing the position into the shared sequence keeps effects queued at the same moment
			// on different tiles from sharing a layout.
			fx.seed = seeds ^ (x * 31) ^ (z * 17);
			effects.add(fx);
			return true;
		} catch (Throwable t) {
			fail(t);
			return false;
		}
	}

	/**
	 * ox and oy are a screen offset added to every projected point until the next call.
	 */
	static void frame(int ox, int oy) {
		if (broken || effects.isEmpty()) {
			return;
		}
		try {
			Canvas2 canvas = ToolkitHolder.toolkit;
			Camera2 camera2 = CameraHolder.camera;
			if (canvas == null || camera2 == null) {
				return;
			}
			// Sprites are created by a specific canvas, so a new toolkit object forces the whole
			// set to be rebuilt before anything is drawn.
			if (canvas != spritesOf) {
				makeSprites(canvas);
			}
			canvas.setCamera(camera2);
			ZenTileFx.ox = ox;
			ZenTileFx.oy = oy;
			long now = System.currentTimeMillis();
			int plane = PlaneState.plane;
			for (Iterator<Fx> i = effects.iterator(); i.hasNext(); ) {
				Fx fx = i.next();
				// A negative dt means the delay has not run out yet, so the entry is kept but not
				// drawn. Entries on other planes still age and are removed on time.
				long dt = now - fx.start;
				if (dt >= fx.life) {
					i.remove();
				} else if (dt >= 0 && fx.plane == plane) {
					draw(canvas, fx, (int) dt);
				}
			}
		} catch (Throwable t) {
			fail(t);
		}
	}

	/**
	 * Sets broken for good and clears the queue, so a single failing draw stops every later effect
	 * instead of throwing each frame.
	 */
	private static void fail(Throwable t) {
		broken = true;
		effects.clear();
		System.err.println("ZenTileFx disabled: " + t);
		t.printStackTrace();
	}

	private static void draw(Canvas2 c, Fx fx, int t) {
		// Age normalised to 0..1 of the lifetime, used by the routines that fade over the whole
		// life.
		float n = (float) t / fx.life;
		switch (fx.gfx) {
			case ORB -> orb(c, fx, t);
			case STAR_WARN -> starWarn(c, fx, t);
			case STAR -> star(c, fx, t, n);
			// Alpha peaks at 150 and is scaled by fadeEnds, rising over the first 15% of life and
			// falling over the last 30%.
			case LIGHTNING_PREVIEW -> crackle(c, fx, t, 0x5FA8FF, 150f * fadeEnds(n, 0.15f, 0.3f), 3f, false);
			case LIGHTNING -> strike(c, fx, t, n);
			case MIST -> mist(c, fx, t, n);
			case BEAM -> beam(c, fx, t, n);
			case RIPPLE -> ripples(c, fx, t, 0);
			default -> {
			}
		}
	}

	/**
	 * Four timed phases: up to 1100 ms a dark ring grows, to 1500 ms it recolours and brightens,
	 * to 2300 ms a drop rises with a glow, and the rest is a burst. Each phase rescales t to its
	 * own p from 0 to 1.
	 */
	private static void orb(Canvas2 c, Fx fx, int t) {
		if (t < 1100) {
			float p = t / 1100f;
			ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * (0.3f + 0.25f * easeOut(p)),
					argb(210f * Math.min(1f, p * 3f), 0x082F38), false);
			ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.45f, argb(45f * p, 0x2FC8E8), true);
		} else if (t < 1500) {
			float p = (t - 1100) / 400f;
			ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.55f, argb(210f * (1f - p), 0x082F38), false);
			ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.55f,
					lerp(0x1F7F90, 0x8FF8FF, p, 120 + 130 * p), true);
			ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * (0.45f + 0.1f * p), argb(60 + 120 * p, 0x3FD8FF),
					true);
		} else if (t < 2300) {
			float p = (t - 1500) / 800f;
			float rise = TILE * (0.2f + 1.3f * easeOut(p));
			float r = TILE * (1.25f + 0.5f * p);
			ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * (0.55f + 0.2f * p), argb(200f * (1f - p), 0x8FF8FF),
					true);
			billboard(c, GLOW_SPRITE, fx.x, fx.ground - rise, fx.z, r * 2f, 0f, argb(110f * (1f - p * 0.6f), 0x2FB0FF),
					true);
			billboard(c, DROP_SPRITE, fx.x, fx.ground - rise, fx.z, r, 0f,
					argb(255f * (1f - Math.max(0f, (p - 0.8f) / 0.2f)), 0x9FFCFF), true);
		} else {
			// With a lifetime of 2600, p runs from 0 at 2300 ms to 1 at the last frame.
			float p = (t - 2300) / 300f;
			float rise = TILE * 1.5f;
			billboard(c, GLOW_SPRITE, fx.x, fx.ground - rise, fx.z, TILE * (1.2f + 0.8f * p), 0f,
					argb(220f * (1f - p), 0xBFFCFF), true);
			// The five sparks reuse rand(seed, 0..4), so they fly in the same directions on every
			// frame.
			for (int i = 0; i < 5; i++) {
				double a = rand(fx.seed, i) * Math.PI * 2;
				float radius = TILE * (0.2f + 0.6f * p);
				billboard(c, GLOW_SPRITE, fx.x + (float) Math.cos(a) * radius, fx.ground - rise + TILE * 0.3f * p,
						fx.z + (float) Math.sin(a) * radius, TILE * 0.18f, 0f,
						argb(200f * (1f - p), 0xDFFFFF), true);
			}
		}
	}

	private static void starWarn(Canvas2 c, Fx fx, int t) {
		float p = t / 1700f;
		// A sine of t/90 gives one pulse about every 565 ms (2π × 90).
		float pulse = 0.5f + 0.5f * (float) Math.sin(t / 90.0);
		float intro = fadeEnds(p, 0.1f, 0.1f);
		ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.7f, argb(intro * (110f + 90f * pulse), 0x9FE6FF), true);
		ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.6f, argb(intro * (30f + 40f * p), 0x4FA8FF), true);
		billboard(c, STAR_SPRITE, fx.x, fx.ground - TILE * 0.1f, fx.z, TILE * (0.4f + 0.6f * p),
				t / 700f, argb(intro * 170f, 0xCFF4FF), true);
	}

	private static void star(Canvas2 c, Fx fx, int t, float n) {
		float grow = easeOut(Math.min(1f, t / 180f));
		// Falls from 1 at birth to 0 at the end of life, a little faster than linear.
		float fade = (float) Math.pow(1f - n, 1.2);
		float center = fx.ground - TILE * 0.35f;
		billboard(c, GLOW_SPRITE, fx.x, center, fx.z, TILE * (1.2f + 1.2f * grow), 0f, argb(180f * fade, 0x3F9FFF),
				true);
		billboard(c, STAR_SPRITE, fx.x, center, fx.z, TILE * (0.6f + 2.2f * grow), n * 0.6f, argb(255f * fade, 0xE6FBFF),
				true);
		billboard(c, STAR_SPRITE, fx.x, center, fx.z, TILE * (0.45f + 1.4f * grow), (float) (Math.PI / 4) - n * 0.4f,
				argb(200f * fade, 0x6FC0FF), true);
		ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * (0.4f + 1.5f * easeOut(n)), argb(160f * fade, 0x9FE8FF),
				true);
		// Seven rays at seeded angles, each drawn from 45% of the current radius out to the full
		// radius, thinning from 7 to 1 pixel as the effect ages.
		for (int i = 0; i < 7; i++) {
			double a = rand(fx.seed, i) * Math.PI * 2;
			float radius = TILE * (0.4f + 1.8f * easeOut(n));
			float dx = (float) Math.cos(a);
			float dz = (float) Math.sin(a);
			line(c, fx.x + dx * radius * 0.45f, fx.ground - TILE * 0.15f, fx.z + dz * radius * 0.45f,
					fx.x + dx * radius, fx.ground - TILE * 0.15f, fx.z + dz * radius, 1f + 6f * (1f - n),
					argb(220f * fade, 0xCFF6FF), true);
		}
	}

	/**
	 * The zigzag is regenerated every 90 ms by deriving a new seed per generation. It runs along a
	 * random direction in [0, π) from 0.6 tile before the centre to 0.6 tile after it, in six
	 * steps, with each vertex pushed sideways by up to a quarter tile.
	 */
	private static void crackle(Canvas2 c, Fx fx, int t, int rgb, float alpha, float width, boolean flash) {
		int gen = t / 90;
		int s = fx.seed + gen * 7919;
		double a = rand(s, 99) * Math.PI;
		float dx = (float) Math.cos(a);
		float dz = (float) Math.sin(a);
		float x = fx.x - dx * TILE * 0.6f;
		float z = fx.z - dz * TILE * 0.6f;
		int splits = 6;
		for (int i = 1; i <= splits; i++) {
			// Example: i = 3 gives u = 0, so the middle vertex sits beside the centre, offset only
			// by v.
			float u = (-0.6f + 1.2f * i / splits) * TILE;
			float v = (rand(s, i) - 0.5f) * TILE * 0.5f;
			float nx = fx.x + dx * u - dz * v;
			float nz = fx.z + dz * u + dx * v;
			line(c, x, fx.ground - 8f, z, nx, fx.ground - 8f, nz, width,
					argb(alpha, rgb), true);
			if (flash) {
				line(c, x, fx.ground - 8f, z, nx, fx.ground - 8f, nz, width * 2.6f,
						argb(alpha * 0.35f, 0x3F8FFF), true);
			}
			x = nx;
			z = nz;
		}
		ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.45f, argb(alpha * 0.35f, rgb), true);
	}

	private static void strike(Canvas2 c, Fx fx, int t, float n) {
		float alpha = 1f - n;
		crackle(c, fx, t, 0xDFF4FF, 255f * alpha, 4f, true);
		// The bolt is reshaped every 70 ms. It starts six tiles from the ground with a random top,
		// its sideways spread shrinks to zero at the last segment, and that final vertex is pinned
		// to the effect point.
		int s = fx.seed + (t / 70) * 104729;
		float topX = fx.x + (rand(s, 50) - 0.5f) * TILE;
		float topY = fx.ground - TILE * 6f;
		float topZ = fx.z + (rand(s, 51) - 0.5f) * TILE;
		int segments = 8;
		float x = topX;
		float y = topY;
		float z = topZ;
		for (int i = 1; i <= segments; i++) {
			float u = i / (float) segments;
			float spread = (1f - u) * TILE * 0.5f;
			float nx = i == segments ? fx.x : fx.x + (rand(s, i) - 0.5f) * spread;
			float nz = i == segments ? fx.z : fx.z + (rand(s, i + 20) - 0.5f) * spread;
			float ny = fx.ground - TILE * 6f * (1f - u);
			line(c, x, y, z, nx, ny, nz, 3f + 3f * u, argb(255f * alpha, 0xE6F8FF), true);
			line(c, x, y, z, nx, ny, nz, 10f + 6f * u, argb(90f * alpha, 0x3F8FFF), true);
			x = nx;
			y = ny;
			z = nz;
		}
		ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * 0.9f, argb(220f * alpha, 0x9FD8FF), true);
	}

	/**
	 * Six puffs scattered within ±1 tile of the centre, each drifting along a seeded direction at
	 * 0.18 tile per second and slowly turning.
	 */
	private static void mist(Canvas2 c, Fx fx, int t, float n) {
		float fade = fadeEnds(n, 0.15f, 0.25f);
		for (int i = 0; i < 6; i++) {
			double a = rand(fx.seed, i + 40) * Math.PI * 2;
			float drift = (t / 1000f) * TILE * 0.18f;
			float x = fx.x + (rand(fx.seed, i) - 0.5f) * TILE * 2f + (float) Math.cos(a) * drift;
			float z = fx.z + (rand(fx.seed, i + 10) - 0.5f) * TILE * 2f + (float) Math.sin(a) * drift;
			float r = TILE * (1.2f + 0.7f * rand(fx.seed, i + 20));
			billboard(c, PUFF_SPRITE, x, fx.ground - TILE * 0.3f, z, r,
					rand(fx.seed, i + 30) * 6f + t / 4000f, argb(fade * 85f, 0x3FBFAF), false);
		}
	}

	private static void beam(Canvas2 c, Fx fx, int t, float n) {
		float grow = Math.min(1f, t / 220f);
		// Full strength until 70% of the lifetime, then linear down to 0 at the end.
		float fade = n > 0.7f ? 1f - (n - 0.7f) / 0.3f : 1f;
		float sx = fx.x - TILE * 3f;
		float sy = fx.ground - TILE * 9f;
		float sz = fx.z + TILE * 3f;
		float flicker = 0.85f + 0.15f * (float) Math.sin(t / 30.0);
		line(c, sx, sy, sz, fx.x, fx.ground, fx.z, 30f * grow * fade, argb(110f * fade, 0x3F9FFF), true);
		line(c, sx, sy, sz, fx.x, fx.ground, fx.z, 12f * grow * fade * flicker,
				argb(255f * fade, 0xCFF4FF), true);
		ground(c, GLOW_SPRITE, fx.x, fx.z, fx.ground, TILE * 1.2f * grow, argb(200f * fade, 0x7FD8FF), true);
		// Ripples start 150 ms after the beam; from = 1 skips the first ring.
		ripples(c, fx, t - 150, 1);
	}

	/**
	 * Rings start every 220 ms and each lasts 900 ms. At t = 500, ring 0 is at n ≈ 0.56, ring 1 at
	 * dt = 280 and ring 2 at dt = 60.
	 */
	private static void ripples(Canvas2 c, Fx fx, int t, int from) {
		for (int i = from; i < 3; i++) {
			int dt = t - i * 220;
			if (dt >= 0 && dt <= 900) {
				float n = dt / 900f;
				ground(c, RING_SPRITE, fx.x, fx.z, fx.ground, TILE * (0.15f + 1.3f * n),
						argb(200f * (1f - n), 0x9FE8FF), true);
			}
		}
	}

	/**
	 * Scratch outputs for project, holding screen x, screen y and a third value that the helpers
	 * require to be positive. They are shared, so each helper must finish with them before another
	 * call starts.
	 */
	private static final int[] scr = new int[3];
	private static final int[] scr2 = new int[3];
	private static final int[] scr3 = new int[3];
	private static int ox;
	private static int oy;

	private static final int GLOW_SPRITE = 0;
	private static final int RING_SPRITE = 1;
	private static final int DROP_SPRITE = 2;
	private static final int STAR_SPRITE = 3;
	private static final int STREAK_SPRITE = 4;
	private static final int PUFF_SPRITE = 5;

	/**
	 * Skips fully transparent or empty requests, and also any quad with a corner whose third
	 * projected value is not positive. Additive requests use the premultiplied sprite with a mode
	 * of 2; others use the plain sprite with a mode of 1.
	 */
	private static void ground(Canvas2 c, int sprite, float x, float z, float y, float r, int argb, boolean additive) {
		if (argb >>> 24 == 0 || r <= 0) {
			return;
		}
		// Three corners of the square on the ground; drawMapped takes three points.
		c.project((int) (x - r), (int) y, (int) (z + r), scr);
		c.project((int) (x + r), (int) y, (int) (z + r), scr2);
		c.project((int) (x - r), (int) y, (int) (z - r), scr3);
		if (scr[2] <= 0 || scr2[2] <= 0 || scr3[2] <= 0) {
			return;
		}
		sprite(sprite, additive).drawMapped(scr[0] + ox, scr[1] + oy, scr2[0] + ox, scr2[1] + oy, scr3[0] + ox, scr3[1] + oy, 0,
				tint(argb, additive), additive ? 2 : 1);
	}

	private static void billboard(Canvas2 c, int sprite, float x, float y, float z, float size, float angle, int argb,
								  boolean additive) {
		if (argb >>> 24 == 0 || size <= 0) {
			return;
		}
		c.project((int) x, (int) y, (int) z, scr);
		if (scr[2] <= 0) {
			return;
		}
		c.project((int) x, (int) (y - size / 2f), (int) z, scr2);
		if (scr2[2] <= 0) {
			return;
		}
		// Screen size comes from projecting a point half the size away along y. A minimum of 1
		// pixel keeps the sprite from collapsing. The corners are then rotated by angle about the
		// centre.
		float half = Math.max(1, Math.abs(scr2[1] - scr[1]));
		float cx = scr[0] + ox;
		float cy = scr[1] + oy;
		float dx = (float) Math.cos(angle) * half;
		float dy = (float) Math.sin(angle) * half;
		sprite(sprite, additive).drawMapped(cx - dx + dy, cy - dy - dx, cx + dx + dy, cy + dy - dx, cx - dx - dy,
				cy - dy + dx, 0, tint(argb, additive), additive ? 2 : 1);
	}

	private static void line(Canvas2 c, float x1, float y1, float z1, float x2, float y2, float z2, float width,
							 int argb, boolean additive) {
		// Lines narrower than 0.3 pixels are skipped as invisible.
		if (argb >>> 24 == 0 || width <= 0.3f) {
			return;
		}
		c.project((int) x1, (int) y1, (int) z1, scr);
		c.project((int) x2, (int) y2, (int) z2, scr2);
		if (scr[2] <= 0 || scr2[2] <= 0) {
			return;
		}
		float ax = scr[0] + ox;
		float ay = scr[1] + oy;
		float bx = scr2[0] + ox;
		float by = scr2[1] + oy;
		float ddx = bx - ax;
		float ddy = by - ay;
		float length = (float) Math.sqrt(ddx * ddx + ddy * ddy);
		if (length < 0.5f) {
			return;
		}
		// The quad is widened by half the width on each side and extended by half the width past
		// both ends, so that joined segments overlap at their corners.
		float nxx = -ddy / length * width / 2f;
		float nyy = ddx / length * width / 2f;
		float lx = ddx / length * width / 2f;
		float ly = ddy / length * width / 2f;
		sprite(STREAK_SPRITE, additive).drawMapped(ax - lx - nxx, ay - ly - nyy, bx + lx - nxx, by + ly - nyy, ax - lx + nxx,
				ay - ly + nyy, 0, tint(argb, additive), additive ? 2 : 1);
	}

	/**
	 * Two parallel sprite sets: straight alpha for normal blending, premultiplied for additive blending.
	 */
	private static final DrawableSprite[] sprites = new DrawableSprite[6];
	private static final DrawableSprite[] added = new DrawableSprite[6];
	private static Canvas2 spritesOf;

	private static DrawableSprite sprite(int index, boolean additive) {
		return additive ? added[index] : sprites[index];
	}

	/**
	 * For additive drawing, the colour is scaled by its alpha and alpha is forced to full. For
	 * example, 0x80FF0000 gives a = 128 and red 255 × 128 / 255 = 128, so the result is
	 * 0xFF800000.
	 */
	private static int tint(int argb, boolean additive) {
		if (!additive) {
			return argb;
		}
		int a = argb >>> 24;
		return 0xFF000000
				| (argb >> 16 & 0xFF) * a / 255 << 16
				| (argb >> 8 & 0xFF) * a / 255 << 8
				| (argb & 0xFF) * a / 255;
	}

	/**
	 * Builds each texture over u and v in (-1, 1): a soft glow, a Gaussian ring band centred at
	 * radius 0.78, a drop, a four-armed star, a noisy puff, and a separate 64×16 streak. Each
	 * texture is registered twice, once straight and once premultiplied.
	 */
	private static void makeSprites(Canvas2 c) {
		int size = 64;
		int[] glow = new int[size * size];
		int[] ring = new int[size * size];
		int[] drop = new int[size * size];
		int[] star = new int[size * size];
		int[] puff = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				float u = (x + 0.5f) / size * 2f - 1f;
				float v = (y + 0.5f) / size * 2f - 1f;
				float d = (float) Math.sqrt(u * u + v * v);
				int i = y * size + x;
				float falloff = clamp(1f - d);
				glow[i] = white(falloff * falloff);
				float band = (d - 0.78f) / 0.11f;
				ring[i] = white((float) Math.exp(-band * band) * clamp((1f - d) * 8f));
				float apex = 0.62f;
				float round = 0.25f;
				float shape = v >= round
						? apex - (float) Math.sqrt(u * u + (v - round) * (v - round))
						: apex * (float) Math.pow(clamp((v + 0.95f) / (round + 0.95f)), 1.3) - Math.abs(u);
				drop[i] = argbOf(clamp(shape / 0.12f), 0.55f + 0.45f * clamp(1f - (float) Math.sqrt(
						(u + 0.15f) * (u + 0.15f) + (v - 0.15f) * (v - 0.15f)) / 0.55f));
				float au = Math.abs(u);
				float av = Math.abs(v);
				float bar = clamp(1f - au) * (float) Math.exp(-av / (0.03f + 0.09f * clamp(1f - au)));
				float fatBar = clamp(1f - av) * (float) Math.exp(-au / (0.03f + 0.09f * clamp(1f - av)));
				float core = (float) Math.exp(-d * d / 0.03f);
				star[i] = white(clamp(Math.max(bar, fatBar) + core));
				double swirl = Math.sin(u * 5.1 + Math.sin(v * 3.7) * 2)
						* Math.sin(v * 4.3 + Math.sin(u * 2.9) * 2);
				puff[i] = white((float) Math.pow(clamp(1f - d), 1.6) * (0.65f + 0.35f * (float) swirl));
			}
		}
		int streakW = 64;
		int streakH = 16;
		int[] streak = new int[streakW * streakH];
		for (int y = 0; y < streakH; y++) {
			for (int x = 0; x < streakW; x++) {
				// v is scaled so the Gaussian falls to e^-4 at the top and bottom rows. end fades
				// in over the first sixth of the length and out over the last sixth.
				float v = ((y + 0.5f) / streakH * 2f - 1f) / 0.5f;
				float u = (x + 0.5f) / streakW;
				float end = clamp(Math.min(u, 1f - u) * 6f);
				streak[y * streakW + x] = white((float) Math.exp(-v * v) * end);
			}
		}
		int[][] source = {glow, ring, drop, star, streak, puff};
		for (int i = 0; i < source.length; i++) {
			int w = i == STREAK_SPRITE ? streakW : size;
			int h = i == STREAK_SPRITE ? streakH : size;
			sprites[i] = c.createSprite(source[i], 0, w, w, h);
			added[i] = c.createSprite(premultiplied(source[i]), 0, w, w, h);
		}
		spritesOf = c;
	}

	/**
	 * Applies the same per-pixel premultiplication as tint, so transparent texels become opaque
	 * black.
	 */
	private static int[] premultiplied(int[] source) {
		int[] result = new int[source.length];
		for (int i = 0; i < source.length; i++) {
			int a = source[i] >>> 24;
			result[i] = 0xFF000000
					| (source[i] >> 16 & 0xFF) * a / 255 << 16
					| (source[i] >> 8 & 0xFF) * a / 255 << 8
					| (source[i] & 0xFF) * a / 255;
		}
		return result;
	}

	private static int white(float brightness) {
		return argbOf(brightness, 1f);
	}

	private static int argbOf(float alpha, float rgb) {
		int a = Math.round(clamp(alpha) * 255);
		// Zero alpha returns 0, so the whole pixel is transparent black whatever rgb was.
		if (a == 0) {
			return 0;
		}
		int c = Math.round(clamp(rgb) * 255);
		return a << 24 | c << 16 | c << 8 | c;
	}

	private static float clamp(float value) {
		return value < 0f ? 0f : value > 1f ? 1f : value;
	}

	private static float easeOut(float p) {
		p = clamp(p);
		return 1f - (1f - p) * (1f - p);
	}

	/**
	 * Example: n = 0.05 with in = 0.15 gives min(0.33, 1) = 0.33.
	 */
	private static float fadeEnds(float n, float in, float out) {
		return Math.min(clamp(n / in), clamp((1f - n) / out));
	}

	private static int argb(float alpha, int rgb) {
		// Alpha is rounded and clamped to 0..255, and the colour is masked to 24 bits.
		return Math.max(0, Math.min(255, Math.round(alpha))) << 24 | (rgb & 0xFFFFFF);
	}

	/**
	 * Mixes each channel linearly by t before attaching the given alpha.
	 */
	private static int lerp(int from, int to, float t, float alpha) {
		int r = Math.round((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
		int g = Math.round((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * t);
		int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return argb(alpha, r << 16 | g << 8 | b);
	}

	/**
	 * A stateless hash of seed and index that returns a value in [0, 1) built from 24 bits. The
	 * same inputs always give the same value, and the multiplications wrap on overflow.
	 */
	private static float rand(int seed, int i) {
		int v = seed * 668265261 + i * 374761393;
		v = (v ^ v >>> 15) * -2048144789;
		return ((v ^ v >>> 13) & 0xFFFFFF) / 16777216F;
	}
}
