/*
 * Adds scene particle effects (glows, embers, sparks and an orb) to chosen worn models and draws
 * them each frame. When a model is built, wornModel tags faces of listed items with marker face
 * types that carry an emitter type, a role and a weight. While a renderable draws, emitters strips
 * those tagged faces from the face list and records their vertex positions per renderable. frame
 * then spawns particles from recently recorded emitters, moves and ages them, copies them into the
 * shared particle system, and paints them as alpha-blended dots. Any exception sets broken, clears
 * the particles and stops the particle work for the rest of the run.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public final class ZenParticles {

    /**
     * Each type constant is an index into TYPES and the value stored in the second column of
     * ITEMS.
     */
    static final int NOXIOUS_GLOW = 0;
    static final int OVERLORD_EMBERS = 1;
    static final int MASTERWORK_SPARKS = 2;
    static final int OWNER_EMBERS = 3;
    static final int NOXIOUS_ORB = 4;
    static final int ZEUS_EMBERS = 5;

    /**
     * Multiplies every speed, size, gravity, jitter and distance in EmitterType, and the spacing
     * thresholds in hemFaces.
     */
    private static final float SCALE = 4F;

    /**
     * Fixed settings for one effect: spawn rate per second, a random start colour between two ARGB
     * values fading to an end colour, speed and lifetime (ms) ranges, size over life, direction
     * spread, gravity and drag per second, spawn jitter, and an optional travel limit where 0
     * means none.
     */
    private static final class EmitterType {
        final float rate;
        final int startMin;
        final int startMax;
        final int end;
        final float speedMin;
        final float speedMax;
        final int lifeMin;
        final int lifeMax;
        final float sizeStart;
        final float sizeEnd;
        final float spread;
        final float gravity;
        final float drag;
        final float jitter;
        /**
         * When true, particles spawn along a weighted hem edge with a +y base direction; otherwise
         * they start at the first source face's centre and follow its normal or aim.
         */
        final boolean wholeFaces;
        final float maxDistance;

        EmitterType(float rate, int startMin, int startMax, int end, float speedMin, float speedMax, int lifeMin, int lifeMax, float sizeStart, float sizeEnd, float spread, float gravity, float drag, float jitter, boolean wholeFaces, float maxDistance) {
            this.rate = rate;
            this.startMin = startMin;
            this.startMax = startMax;
            this.end = end;
            this.speedMin = speedMin * SCALE;
            this.speedMax = speedMax * SCALE;
            this.lifeMin = lifeMin;
            this.lifeMax = lifeMax;
            this.sizeStart = sizeStart * SCALE;
            this.sizeEnd = sizeEnd * SCALE;
            this.spread = spread;
            this.gravity = gravity * SCALE;
            this.drag = drag;
            this.jitter = jitter * SCALE;
            this.wholeFaces = wholeFaces;
            this.maxDistance = maxDistance * SCALE;
        }
    }

    /**
     * Order must match the type constants, since record indexes emitters by TYPES position and
     * frame pairs emitter slot i with TYPES[i].
     */
    private static final EmitterType[] TYPES = {
                    // NOXIOUS_GLOW
            new EmitterType(20F, 0x9699FF99, 0xC800FF00, 0x6400CC33, 18F, 32F, 1100, 1700, 9F, 3F, 0.40F, 150F, 1.6F, 2F, false, 0F),
                    // OVERLORD_EMBERS
            new EmitterType(55F, 0xC8960000, 0xE6C80A0A, 0x46500000, 6F, 16F, 700, 1300, 6F, 2F, 0.70F, 35F, 1.8F, 0F, true, 0F),
                    // MASTERWORK_SPARKS
            new EmitterType(700F, 0xF0A0E6FF, 0xFFC8F4FF, 0x6450B4FF, 300F, 320F, 300, 300, 7F, 0.4F, 0.035F, 0F, 0F, 0F, false, 60F),
                    // OWNER_EMBERS
            new EmitterType(55F, 0xC8009600, 0xE60AC80A, 0x46005000, 6F, 16F, 700, 1300, 6F, 2F, 0.70F, 35F, 1.8F, 0F, true, 0F),
                    // NOXIOUS_ORB
            new EmitterType(14F, 0x50674CFF, 0x707A60FF, 0x10674CFF, 0F, 2F, 350, 550, 26F, 32F, 1.0F, 0F, 0F, 1.5F, false, 0F),
                    // ZEUS_EMBERS
            new EmitterType(55F, 0xC803398A, 0xE60A5AD2, 0x46001A50, 6F, 16F, 700, 1300, 6F, 2F, 0.70F, 35F, 1.8F, 0F, true, 0F)
    };

    /**
     * Columns are: id matched against the definition's cacheKey, TYPES index, emitting face index
     * (negative means every hem face found by hemFaces), and aim face index (negative for none).
     * An id may appear in several rows to get several effects.
     */
    private static final int[][] ITEMS = {
            {20259, 0, 124, -1},
            {20598, 0, 47, -1},
            {20598, 4, 0, -1},
            {20414, 1, -1, -1},
            {20436, 3, -1, -1},
            {20971, 5, -1, -1},
            {20416, 2, 1133, 0x1F0},
    };

    /**
     * Tagged face types are MARK + typeIndex * 0x100 + (role << 4) + weight, so a type 2 aim face
     * with weight 1 is 30000 + 512 + 16 + 1 = 30529, and any type below MARK is a normal face.
     */
    static final int MARK = 30000;
    private static final int ROLE_EMIT = 0;
    private static final int ROLE_AIM = 1;
    /**
     * Once this many particles are live, emit stops spawning and keeps at most one pending
     * particle.
     */
    static final int MAX_PARTICLES = 1200;

    /**
     * Per renderable and type state refreshed by record: three vertices per source face in x, y
     * and z, one weight per face, the direction used by non-hem types, the ground y, the last
     * record time and the fractional spawn count carried between frames.
     */
    private static final class Emitter {
        float[] x = new float[0];
        float[] y = new float[0];
        float[] z = new float[0];
        int[] weight = new int[0];
        int faces;
        int totalWeight;
        float normalX;
        float normalY;
        float normalZ;
        boolean aimed;
        int ground;
        long time;
        float backlog;
    }

    /**
     * One live particle; ox, oy and oz keep its spawn point for travelled, and start is its chosen
     * start colour.
     */
    private static final class Particle {
        EmitterType type;
        Renderable owner;
        float x;
        float y;
        float z;
        float ox;
        float oy;
        float oz;
        float ground;
        float vx;
        float vy;
        float vz;
        int age;
        int life;
        int start;
        boolean landed;
    }

    private static final ArrayList<Particle> particles = new ArrayList<Particle>();

    /**
     * The live particles are the scene's particle system, in ParticleManager.particles with any
     * other, which the toolkit draws at the scene's flush: each frame their places and the cycles
     * each has left.
     */
    private static final ParticleSystem system = new ParticleSystem();

    static {
        // Registers the shared system in the scene's particle list under key 100 when the class
        // loads.
        ParticleManager.particles.insertNode((byte) 100, system);
    }

    /**
     * Weak keys let a renderable's emitters go once nothing else holds the renderable.
     */
    private static final Map<Renderable, Emitter[]> emitters = new WeakHashMap<Renderable, Emitter[]>();
    private static final Random random = new Random();
    private static long lastUpdate;

    /**
     * Set only while drawn runs, so emitters knows which renderable its faces belong to.
     */
    private static Renderable drawing;
    private static Field typeField;
    private static boolean broken;

    private ZenParticles() {
    }

    /**
     * Builds the worn model as usual and then tags its effect faces; a null model or a disabled
     * system returns the plain result, and a failure while tagging disables particles but still
     * returns the model.
     */
    static ModelData wornModel(NpcDefinition def, int animId, boolean female) {
        ModelData model = def.buildWornModel(animId, female);
        if (model == null || broken) {
            return model;
        }
        try {
            attach(def.cacheKey, model);
        } catch (Throwable t) {
            fail(t);
        }
        return model;
    }

    /**
     * Any emitters call made while drawFrame runs records against this renderable; the finally
     * block clears it even if drawing throws, so later faces are not recorded against a stale
     * owner.
     */
    static void drawn(Renderable renderable, Model[] layers, boolean flag, Camera2 camera, Canvas2 canvas, byte depth) {
        drawing = renderable;
        try {
            renderable.drawFrame(layers, flag, camera, canvas, depth);
        } finally {
            drawing = null;
        }
    }

    /**
     * Returns the faces to draw with every tagged face removed, recording the tagged ones first if
     * a renderable is being drawn. Untagged and null entries keep their order; if every face is
     * tagged the result is null.
     */
    static Face[] emitters(Model renderer) {
        Face[] faces = renderer.getFaces();
        if (faces == null || broken) {
            return faces;
        }
        try {
            int n = 0;
            for (Face f : faces) {
                if (f == null) {
                    continue;
                }
                if (type(f) >= MARK) {
                    n++;
                }
            }
            if (n == 0) {
                return faces;
            }
            // Tagged faces outside drawn are still stripped but produce no particles.
            if (drawing != null) {
                record(drawing, faces);
            }
            if (n == faces.length) {
                return null;
            }
            Face[] out = new Face[faces.length - n];
            int j = 0;
            for (Face f : faces) {
                if (f == null || type(f) < MARK) {
                    out[j++] = f;
                }
            }
            return out;
        } catch (Throwable t) {
            fail(t);
            return faces;
        }
    }

    /**
     * Steps at most 100 ms per call so a stall cannot release a burst; the first call only sets
     * lastUpdate.
     */
    static void frame(int shiftX, int shiftY) {
        ZenTileFx.frame(shiftX, shiftY);
        if (broken) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            int delta = lastUpdate == 0 ? 0 : (int) Math.min(100, now - lastUpdate);
            lastUpdate = now;
            if (delta > 0) {
                for (Map.Entry<Renderable, Emitter[]> entry : emitters.entrySet()) {
                    Emitter[] types = entry.getValue();
                    for (int i=0;i<types.length;i++) {
                        Emitter emitter = types[i];
                        // An emitter not recorded in the last 100 ms is skipped but kept, so it
                        // resumes when its owner draws again.
                        if (emitter == null || now - emitter.time > 100) {
                            continue; // no longer being drawn
                        }
                        emit(entry.getKey(), TYPES[i], emitter, delta);
                    }
                }
                move(delta);
            }
            system.count = particles.size();
            for (int i = 0; i < system.count; i++) {
                Particle particle = particles.get(i);
                system.x[i] = (int) particle.x;
                system.y[i] = (int) particle.y;
                system.z[i] = (int) particle.z;
                // Remaining life in 20 ms cycles, rounded down plus one, so life 1000 and age 390
                // give 610 / 20 + 1 = 31.
                system.life[i] = (particle.life - particle.age) / 20 + 1; // 20 ms a cycle
            }
            if (!particles.isEmpty()) {
                draw(shiftX, shiftY);
            }
        } catch (Throwable t) {
            fail(t);
        }
    }

    /**
     * After this, wornModel, emitters and frame skip the particle work on every later call.
     */
    private static void fail(Throwable t) {
        broken = true;
        particles.clear();
        System.err.println("ZenParticles disabled: " + t);
        t.printStackTrace();
    }

    /**
     * Reads the face's int type field by reflection, looking the field up once and caching it.
     */
    private static int type(Face face) throws Exception {
        if (typeField == null) {
            Field f = Face.class.getDeclaredField("anInt2032");
            f.setAccessible(true);
            typeField = f;
        }
        return typeField.getInt(face);
    }

    /**
     * Appends tagged copies of chosen faces to model.effectFaces for listed ids. If any effect
     * face is already tagged the model is left as it is, so repeat calls never add duplicates.
     */
    private static void attach(int itemId, ModelData model) throws Exception {
        boolean wanted = false;
        for (int[] def : ITEMS) {
            if (def[0] == itemId) {
                wanted = true;
            }
        }
        if (!wanted) {
            return;
        }
        Face[] faces = model.effectFaces;
        if (faces != null) {
            for (Face f : faces) {
                if (f != null && type(f) >= MARK) {
                    return;
                }
            }
        }
        int faceCount = model.faceCount;
        ArrayList<Face> list = new ArrayList<Face>();
        for (int[] def : ITEMS) {
            if (def[0] != itemId) {
                continue;
            }
            // Emit faces use role 0, so the low nibble is the weight alone; fixed faces get weight
            // 1 and hem faces get their span weight.
            int base = MARK + def[1] * 0x100;
            if (def[2] < 0) {
                for (int[] lip : hemFaces(model)) {
                    list.add(emitter(model, lip[0], base + ROLE_EMIT + lip[1]));
                }
            } else if (def[2] < faceCount) {
                list.add(emitter(model, def[2], base + ROLE_EMIT + 0x1));
                if (def[3] >= 0 && def[3] < faceCount) {
                    list.add(emitter(model, def[3], base + (ROLE_AIM << 4) + 0x1));
                }
            }
        }
        if (list.isEmpty()) {
            return;
        }
        int count = faces == null ? 0 : faces.length;
        Face[] grown = new Face[count + list.size()];
        if (faces != null) {
            System.arraycopy(faces, 0, grown, 0, count);
        }
        for (int i=0;i<list.size();i++) {
            grown[count + i] = list.get(i);
        }
        model.effectFaces = grown;
    }

    /**
     * The copy shares the model face's three vertex indices and takes the given marker as its
     * type.
     */
    private static Face emitter(ModelData model, int faceIndex, int type) {
        return new Face(type, model.faceVertexA[faceIndex], model.faceVertexB[faceIndex], model.faceVertexC[faceIndex], (byte) 0);
    }

    /**
     * Finds faces whose two largest-y vertices lie close to the model's outer edge. Vertices are
     * binned into columns 24 units wide across x, and each column keeps its largest y. A face
     * qualifies when both of those vertices are within 16 of their column's top and within 60 of
     * the model-wide largest y, and they are apart in x or z. Each result is {face index, weight},
     * where weight is their x plus z distance over 12, kept in 1 to 12, so a span of 30 gives 2.
     */
    private static int[][] hemFaces(ModelData model) {
        int[] xs = model.vertexX;
        int[] ys = model.vertexY;
        int[] zs = model.vertexZ;
        int vertexCount = model.vertexCount;
        int faceCount = model.faceCount;
        int cell = (int) (6 * SCALE);
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int peak = Integer.MIN_VALUE;
        for (int i=0;i<vertexCount;i++) {
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            peak = Math.max(peak, ys[i]);
        }
        // A model with no vertices returns no faces before the column table is sized from the
        // unset bounds.
        if (vertexCount == 0) {
            return new int[0][];
        }
        int[] top = new int[(maxX - minX) / cell + 1];
        Arrays.fill(top, Integer.MIN_VALUE);
        for (int i=0;i<vertexCount;i++) {
            int col = (xs[i] - minX) / cell;
            top[col] = Math.max(top[col], ys[i]);
        }
        ArrayList<int[]> out = new ArrayList<int[]>();
        for (int f=0;f<faceCount;f++) {
            int[] vs = {model.faceVertexA[f], model.faceVertexB[f], model.faceVertexC[f]};
            // Sorts the three vertices by y, largest first, so vs[0] and vs[1] are the pair tested
            // below.
            for (int a=0;a<2;a++) {
                for (int b=a+1;b<3;b++) {
                    if (ys[vs[b]] > ys[vs[a]]) {
                        int swap = vs[a];
                        vs[a] = vs[b];
                        vs[b] = swap;
                    }
                }
            }
            boolean lip = true;
            for (int i=0;i<2;i++) { // only the two lowest points
                int v = vs[i];
                int col = (xs[v] - minX) / cell;
                if (ys[v] < top[col] - 4 * SCALE || ys[v] < peak - 15 * SCALE) {
                    lip = false;
                }
            }
            int span = Math.abs(xs[vs[0]] - xs[vs[1]]) + Math.abs(zs[vs[0]] - zs[vs[1]]);
            if (lip && span != 0) {
                // Capping at 12 keeps the weight inside the four bits record reads back with v &
                // 0xF.
                out.add(new int[] {f, Math.max(1, Math.min(12, (int) (span / (3 * SCALE))))});
            }
        }
        return out.toArray(new int[0][]);
    }

    /**
     * For each type, counts the tagged emit faces and keeps the last aim face, then stores the
     * emit faces' vertices and weights in the renderable's emitter. A type with no emit faces
     * leaves its old emitter untouched, and frame stops using it after 100 ms.
     */
    private static void record(Renderable renderable, Face[] faces) throws Exception {
        Emitter[] set = emitters.get(renderable);
        if (set == null) {
            set = new Emitter[TYPES.length];
            emitters.put(renderable, set);
        }
        long now = System.currentTimeMillis();
        b:
        for (int t=0;t<TYPES.length;t++) {
            int sources = 0;
            Face aim = null;
            for (Face f : faces) {
                if (f == null) {
                    continue;
                }
                int v = type(f) - MARK;
                if (v < 0 || v / 0x100 != t) {
                    continue;
                }
                if ((v >> 4 & 0xF) == ROLE_AIM) {
                    aim = f;
                } else {
                    sources++;
                }
            }
            if (sources == 0) {
                continue b;
            }
            Emitter emitter = set[t];
            if (emitter == null) {
                emitter = set[t] = new Emitter();
            }
            // Arrays only grow, so faces, not the array length, bounds the valid entries.
            if (emitter.x.length < sources * 3) {
                emitter.x = new float[sources * 3];
                emitter.y = new float[sources * 3];
                emitter.z = new float[sources * 3];
                emitter.weight = new int[sources];
            }
            int i = 0;
            int total = 0;
            for (Face f : faces) {
                if (f == null) {
                    continue;
                }
                int v = type(f) - MARK;
                if (v < 0 || v / 0x100 != t || (v >> 4 & 0xF) != ROLE_EMIT) {
                    continue;
                }
                emitter.x[i * 3] = f.x0;
                emitter.y[i * 3] = f.y0;
                emitter.z[i * 3] = f.z0;
                emitter.x[i * 3 + 1] = f.x1;
                emitter.y[i * 3 + 1] = f.y1;
                emitter.z[i * 3 + 1] = f.z1;
                emitter.x[i * 3 + 2] = f.x2;
                emitter.y[i * 3 + 2] = f.y2;
                emitter.z[i * 3 + 2] = f.z2;
                emitter.weight[i] = Math.max(1, v & 0xF);
                total += emitter.weight[i];
                i++;
            }
            emitter.faces = i;
            emitter.totalWeight = total;
            // The direction is the cross product of the first source face's edges, normalised;
            // later faces do not affect it.
            float abx = emitter.x[1] - emitter.x[0];
            float aby = emitter.y[1] - emitter.y[0];
            float abz = emitter.z[1] - emitter.z[0];
            float acx = emitter.x[2] - emitter.x[0];
            float acy = emitter.y[2] - emitter.y[0];
            float acz = emitter.z[2] - emitter.z[0];
            float nx = aby * acz - abz * acy;
            float ny = abz * acx - abx * acz;
            float nz = abx * acy - aby * acx;
            float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (length > 0) {
                emitter.normalX = nx / length;
                emitter.normalY = ny / length;
                emitter.normalZ = nz / length;
            } else {
                emitter.normalZ = emitter.normalX = 0;
                emitter.normalY = -1; // flat tris have no normal, embers rise
            }
            emitter.aimed = false;
            // An aim face replaces that direction with the unit vector from the first source
            // face's centre to the aim face's centre, unless the two centres coincide.
            if (aim != null) {
                float rx = (aim.x0 + aim.x1 + aim.x2) / 3F - (emitter.x[0] + emitter.x[1] + emitter.x[2]) / 3F;
                float ry = (aim.y0 + aim.y1 + aim.y2) / 3F - (emitter.y[0] + emitter.y[1] + emitter.y[2]) / 3F;
                float rz = (aim.z0 + aim.z1 + aim.z2) / 3F - (emitter.z[0] + emitter.z[1] + emitter.z[2]) / 3F;
                float distance = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
                if (distance > 0) {
                    emitter.normalX = rx / distance;
                    emitter.normalY = ry / distance;
                    emitter.normalZ = rz / distance;
                    emitter.aimed = true;
                }
            }
            // The renderable's y when recorded becomes the landing height for particles spawned
            // from this emitter.
            emitter.ground = renderable.y;
            emitter.time = now;
        }
    }

    /**
     * Adds rate times elapsed seconds to the backlog and spawns one particle per whole unit, so
     * rate 55 over 20 ms adds 1.1, spawns one and keeps 0.1.
     */
    private static void emit(Renderable renderable, EmitterType type, Emitter emitter, int delta) {
        emitter.backlog += type.rate * delta / 1000F;
        float baseX;
        float baseY;
        float baseZ;
        if (type.wholeFaces) {
            baseX = 0;
            baseY = 1;
            baseZ = 0;
        } else {
            baseX = emitter.normalX;
            baseY = emitter.normalY;
            baseZ = emitter.normalZ;
        }
        while (emitter.backlog >= 1 && particles.size() < MAX_PARTICLES) {
            emitter.backlog -= 1;
            float sx;
            float sy;
            float sz;
            if (type.wholeFaces) {
                // Weighted choice of a source face: with weights 2 and 1, a pick of 2 leaves 0
                // after the first face and -1 after the second, so face 1 is chosen.
                int pick = random.nextInt(Math.max(1, emitter.totalWeight));
                int best = 0;
                for (int f=0;f<emitter.faces;f++) {
                    pick -= emitter.weight[f];
                    if (pick < 0) {
                        best = f * 3;
                        break;
                    }
                }
                int apex = best;
                for (int i=best+1;i<best+3;i++) {
                    if (emitter.y[i] < emitter.y[apex]) {
                        apex = i; // highest vertex
                    }
                }
                // The two vertices other than the apex; for example, an apex at best + 1 gives
                // lip1 = best and lip2 = best + 2.
                int lip1 = apex == best ? best + 1 : best; // the two hem verts
                int lip2 = apex == best + 2 ? best + 1 : best + 2;
                float t = random.nextFloat();
                sx = emitter.x[lip1] + (emitter.x[lip2] - emitter.x[lip1]) * t;
                sy = emitter.y[lip1] + (emitter.y[lip2] - emitter.y[lip1]) * t;
                sz = emitter.z[lip1] + (emitter.z[lip2] - emitter.z[lip1]) * t;
            } else {
                int base = 0;
                sx = (emitter.x[base] + emitter.x[base+1] + emitter.x[base+2]) / 3;
                sy = (emitter.y[base] + emitter.y[base+1] + emitter.y[base+2]) / 3;
                sz = (emitter.z[base] + emitter.z[base+1] + emitter.z[base+2]) / 3;
            }
            Particle particle = new Particle();
            particle.type = type;
            particle.owner = renderable;
            particle.x = sx + (random.nextFloat() * 2 - 1) * type.jitter;
            particle.y = sy + (random.nextFloat() * 2 - 1) * type.jitter;
            particle.z = sz + (random.nextFloat() * 2 - 1) * type.jitter;
            particle.ox = particle.x;
            particle.oy = particle.y;
            particle.oz = particle.z;
            particle.ground = emitter.ground;
            // Spread randomises each axis of the base direction before it is normalised; a zero
            // result is left unscaled rather than divided by zero.
            float vx = baseX + (random.nextFloat() * 2 - 1) * type.spread;
            float vy = baseY + (random.nextFloat() * 2 - 1) * type.spread;
            float vz = baseZ + (random.nextFloat() * 2 - 1) * type.spread;
            float length = (float) Math.sqrt(vx * vx + vy * vy + vz * vz);
            if (length == 0) {
                length = 1;
            }
            float speed = type.speedMin + random.nextFloat() * (type.speedMax - type.speedMin);
            particle.vx = vx / length * speed;
            particle.vy = vy / length * speed;
            particle.vz = vz / length * speed;
            // The bound is inclusive, so equal limits such as 300 and 300 always give 300.
            particle.life = type.lifeMin + random.nextInt(type.lifeMax - type.lifeMin + 1);
            particle.start = lerpColour(type.startMin, type.startMax, random.nextFloat());
            float seconds = random.nextFloat() * delta / 1000F;
            particle.x += particle.vx * seconds; // spread spawns across the step
            particle.y += particle.vy * seconds;
            particle.z += particle.vz * seconds;
            particle.age = (int) (seconds * 1000);
            particles.add(particle);
        }
        if (emitter.backlog > 1) {
            emitter.backlog = 1; // carry over at most one pending particle
        }
    }

    /**
     * Ages every particle and removes it once its age reaches its life. Unlanded particles lose a
     * drag share of speed, fall by gravity along +y and move; drag 1.8 over 50 ms keeps 0.91 of
     * the speed. A particle past its travel limit is removed, and one reaching its ground stops
     * there.
     */
    private static void move(int delta) {
        float dt = delta / 1000F;
        for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
            Particle p = it.next();
            p.age += delta;
            if (p.age >= p.life) {
                it.remove();
                continue;
            }
            // Landed particles keep ageing but no longer move.
            if (p.landed) {
                continue;
            }
            float keep = Math.max(0, 1 - p.type.drag * dt);
            p.vx *= keep;
            p.vz *= keep;
            p.vy = p.vy * keep + p.type.gravity * dt;
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            p.z += p.vz * dt;
            if (p.type.maxDistance > 0 && travelled(p) >= p.type.maxDistance) {
                it.remove();
            } else if (p.y >= p.ground) {
                p.y = p.ground;
                p.landed = true;
                // Leaves at most 250 ms of life after landing.
                p.age = Math.max(p.age, p.life - 250); // linger then fade
            }
        }
    }

    /**
     * Straight-line distance from the spawn point.
     */
    private static float travelled(Particle particle) {
        float dx = particle.x - particle.ox;
        float dy = particle.y - particle.oy;
        float dz = particle.z - particle.oz;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static final int[] screen = new int[3];
    private static final int[] probe = new int[3];

    /**
     * Projects each particle to the screen and paints it, skipping particles off the left edge, at
     * or behind the camera, or hidden behind their owner. The owner check projects the owner's
     * base and a point BODY_HEIGHT above it, then hides particles deeper than the owner that fall
     * inside that box, BODY_RADIUS wide at the owner's depth. The owner projection is reused while
     * consecutive particles share an owner.
     */
    private static void draw(int shiftX, int shiftY) {
        Canvas2 canvas = ToolkitHolder.toolkit;
        Camera2 camera = CameraHolder.camera;
        if (canvas == null || camera == null) {
            return;
        }
        canvas.setCamera(camera);
        float focal = -1; // measured once from the first visible particle
        Renderable cached = null;
        int centreX = 0;
        int topY = 0;
        int baseY = 0;
        int width = 0;
        int depth = 0;
        for (Particle particle : particles) {
            canvas.project((int) particle.x, (int) particle.y, (int) particle.z, screen);
            if (screen[0] < 0 || screen[2] <= 0) {
                continue;
            }
            int x = screen[0];
            int y = screen[1];
            int scale = screen[2];
            if (focal < 0) {
                focal = focal(canvas, particle, x, y, scale);
            }
            Renderable renderable = particle.owner;
            if (renderable != null) {
                if (renderable != cached) {
                    cached = renderable;
                    depth = -1;
                    canvas.project(renderable.x, renderable.y, renderable.z, probe);
                    if (probe[0] >= 0 && probe[2] > 0) {
                        centreX = probe[0];
                        baseY = probe[1];
                        depth = probe[2];
                        width = (int) (BODY_RADIUS * focal / depth);
                        canvas.project(renderable.x, (int) (renderable.y - BODY_HEIGHT), renderable.z, probe);
                        topY = probe[0] >= 0 ? probe[1] : Integer.MIN_VALUE;
                    }
                }
                if (depth > 0 && scale > depth && Math.abs(x - centreX) < width && y >= topY && y <= baseY) {
                    continue; // behind the body volume
                }
            }
            // Life runs from 0 to 1 by age, or by distance for travel-limited types when that is
            // further along; it drives the colour, size and fade.
            float life = (float) particle.age / particle.life;
            if (particle.type.maxDistance > 0) {
                life = Math.min(1, Math.max(life, travelled(particle) / particle.type.maxDistance));
            }
            int ember = lerpColour(particle.start, particle.type.end, life);
            int alpha = ember >>> 24;
            // Alpha fades linearly over the last 40 percent of life, so life 0.8 keeps half of it.
            if (life > 0.6F) {
                alpha = (int) (alpha * (1 - (life - 0.6F) / 0.4F)); // fade out the last stretch
            }
            if (alpha <= 0) {
                continue;
            }
            // The size is interpolated between start and end, scaled by focal over projected
            // depth, halved to a radius, and never below 1 pixel.
            int size = Math.max(1, Math.round((particle.type.sizeStart + (particle.type.sizeEnd - particle.type.sizeStart) * life) * focal / scale / 2F));
            dot(canvas, x + shiftX, y + shiftY, size, ember & 0xFFFFFF, alpha);
        }
    }

    /**
     * Estimates pixels per unit times depth by projecting points 64 units along each axis, taking
     * the largest screen distance times depth over 64; if no offset projects visibly it falls back
     * to 512.
     */
    private static float focal(Canvas2 canvas, Particle particle, int x, int y, int scale) {
        float best = 0;
        int d = 64;
        for (int a=0;a<3;a++) {
            canvas.project((int) particle.x + (a == 0 ? d : 0), (int) particle.y + (a == 1 ? d : 0), (int) particle.z + (a == 2 ? d : 0), probe);
            if (probe[0] < 0 || probe[2] <= 0) {
                continue;
            }
            float dx = probe[0] - x;
            float dy = probe[1] - y;
            best = Math.max(best, (float) Math.sqrt(dx * dx + dy * dy) * scale / d);
        }
        return best > 0 ? best : 512;
    }

    /**
     * Set the system property zen.particles.rects to true to draw every dot as stacked rectangles.
     */
    private static final boolean RECTS = Boolean.getBoolean("zen.particles.rects");

    /**
     * Draws a halo at twice the radius with two fifths of the alpha, then the core dot; both
     * colours pack alpha into the top byte.
     */
    private static void dot(Canvas2 canvas, int x, int y, int px, int rgb, int alpha) {
        int halo = alpha * 2 / 5;
        if (canvas instanceof RectCanvas2 || RECTS) {
            if (halo > 0) {
                disc(canvas, x, y, px * 2, halo << 24 | rgb);
            }
            disc(canvas, x, y, px, alpha << 24 | rgb);
            return;
        }
        if (halo > 0) {
            canvas.fillCircle(x, y, px * 2, halo << 24 | rgb, 1);
        }
        canvas.fillCircle(x, y, px, alpha << 24 | rgb, 1);
    }

    /**
     * Radius 0 or 1 draws one square. Larger radii draw up to five horizontal bands, each as wide
     * as the circle at its middle row; radius 4 gives a 9-row disc whose first band is 1 pixel
     * wide and whose second is 5 wide and 2 rows tall.
     */
    private static void disc(Canvas2 canvas, int x, int y, int px, int argb) {
        if (px <= 1) {
            canvas.fillRect(x - px, y - px, px * 2 + 1, px * 2 + 1, argb, 1);
            return;
        }
        int size = px * 2 + 1;
        int bands = Math.min(size, 5);
        int top = y - px;
        for (int b=0;b<bands;b++) {
            int by = size * b / bands;
            int next = size * (b + 1) / bands;
            int dy = (by + next - 1) / 2 - px;
            int half = (int) Math.sqrt(Math.max(0, px * px - dy * dy));
            canvas.fillRect(x - half, top + by, half * 2 + 1, next - by, argb, 1);
        }
    }

    /**
     * Blends each ARGB channel separately; alpha is read with an unsigned shift so values of 0x80
     * and above stay positive.
     */
    private static int lerpColour(int start, int end, float t) {
        int a = lerp(start >>> 24, end >>> 24, t);
        int r = lerp(start >> 16 & 0xFF, end >> 16 & 0xFF, t);
        int g = lerp(start >> 8 & 0xFF, end >> 8 & 0xFF, t);
        int b = lerp(start & 0xFF, end & 0xFF, t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Rounds the step to the nearest integer, so t of 0 gives from and t of 1 gives to exactly.
     */
    private static int lerp(int from, int to, float t) {
        return from + Math.round((to - from) * t);
    }

    /**
     * Horizontal half-width of the owner's hiding box, in scene units, scaled to pixels by focal
     * over depth.
     */
    private static final float BODY_RADIUS = 72F;

    /**
     * Height above the owner's y where the hiding box's top is projected.
     */
    private static final float BODY_HEIGHT = 840F;
}
