// Stand-in for the software toolkit's model: keeps the vertices, colours and transforms of a ModelData and draws nothing.
class PrimaryModel extends Model {

    final ModelData data;
    int[] x;
    int[] y;
    int[] z;
    final short[] colours;
    private final short[] textures;
    private final int[][] groups;
    private int flags;
    private int originX;
    private int originY;
    private int originZ;
    private GroundTexture shadow;
    private Camera2 placement;
    private int draws;

    PrimaryModel(ModelData data, int flags) {
        this.data = data;
        this.flags = flags;
        resetVertices();
        colours = data.faceColors == null ? null : data.faceColors.clone();
        textures = data.faceTextures == null ? null : data.faceTextures.clone();
        groups = data.vertexLabels == null ? null : data.getVertexGroups(-8, true);
    }

    PrimaryModel(PrimaryModel from) {
        this.data = from.data;
        this.flags = from.flags;
        x = from.x.clone();
        y = from.y.clone();
        z = from.z.clone();
        colours = from.colours == null ? null : from.colours.clone();
        textures = from.textures == null ? null : from.textures.clone();
        groups = from.groups;
    }

    Model forStyle(byte flag, int depth, boolean allowInstance) {
        return new PrimaryModel(this);
    }

    // Turns the coordinates a and b by a 14-bit angle.
    private static void turn(int[] a, int[] b, int v, int angle, int originA, int originB) {
        double radians = angle * Math.PI / 8192, cos = Math.cos(radians), sin = Math.sin(radians);
        int da = a[v] - originA, db = b[v] - originB;
        a[v] = originA + (int) Math.round(da * cos - db * sin);
        b[v] = originB + (int) Math.round(da * sin + db * cos);
    }

    void rotateZ(int angle) {
        for (int i = 0; i < x.length; i++) {
            turn(x, y, i, angle, 0, 0);
        }
    }

    void rotateX(int angle) {
        for (int i = 0; i < x.length; i++) {
            turn(z, y, i, angle, 0, 0);
        }
    }

    void rotateY(int angle) {
        for (int i = 0; i < x.length; i++) {
            turn(z, x, i, angle, 0, 0);
        }
    }

    void I(int angle) {
        rotateY(angle);
    }

    void scale(int scaleX, int scaleY, int scaleZ) {
        for (int i = 0; i < x.length; i++) {
            x[i] = x[i] * scaleX / 128;
            y[i] = y[i] * scaleY / 128;
            z[i] = z[i] * scaleZ / 128;
        }
    }

    void scale(int scale) {
        scale(scale, scale, scale);
    }

    void translate(int dx, int dy, int dz) {
        for (int i = 0; i < x.length; i++) {
            x[i] += dx;
            y[i] += dy;
            z[i] += dz;
        }
    }

    void setOffset(int i, int dx, int dy, int dz) {
        translate(dx, dy, dz);
    }

    // Lifts every vertex by the ground height under it, relative to the ground at the model's origin.
    void liftToGround(int posX, int tlY, Ground ground, Ground primary, int trX, int posZ, int mode) {
        int base = ground.getHeight(posX, posZ);
        for (int i = 0; i < x.length; i++) {
            y[i] += ground.getHeight(posX + x[i], posZ + z[i]) - base;
        }
    }

    boolean hitTest(int screenX, int screenY, Camera2 camera, boolean bool) {
        // screenX and screenY are ignored here. The test passes whenever the camera-transformed
        // centre depth plus the ground-plane radius is positive, whereas the software model tests
        // the point against its projected faces.
        int[] centre = {(getMinX() + getMaxY()) / 2, (getRadius() + getMinZ()) / 2, (getMaxX() + getMaxZ()) / 2};
        ((PrimaryCamera) camera).apply(centre);
        return centre[2] + u() > 0;
    }

    // The faces drawn come through ZenParticles.emitters, each at its vertices as placed.
    void render(Camera2 camera2, RenderParams params, int mode) {
        placement = camera2;
        draws++;
        Face[] faces = getFaces();
        for (int i = 0; faces != null && i < faces.length; i++) {
            Face face = faces[i];
            int[] a = {x[face.vertexA], y[face.vertexA], z[face.vertexA]};
            int[] b = {x[face.vertexB], y[face.vertexB], z[face.vertexB]};
            int[] c = {x[face.vertexC], y[face.vertexC], z[face.vertexC]};
            ((PrimaryCamera) camera2).apply(a);
            ((PrimaryCamera) camera2).apply(b);
            ((PrimaryCamera) camera2).apply(c);
            face.x0 = a[0]; face.y0 = a[1]; face.z0 = a[2];
            face.x1 = b[0]; face.y1 = b[1]; face.z1 = b[2];
            face.x2 = c[0]; face.y2 = c[1]; face.z2 = c[2];
        }
        ZenParticles.emitters(this);
    }

    void render(Camera2 camera2, RenderParams params, int mode, int x) {
        render(camera2, params, mode);
    }

    GroundTexture setGroundTexture(GroundTexture texture) {
        GroundTexture old = shadow;
        shadow = texture;
        return old;
    }

    void prepare(Camera2 camera2) {
        placement = camera2;
    }

    private int bound(int[] values, boolean max) {
        int result = 0;
        for (int i = 0; i < values.length; i++) {
            if (i == 0 || (max ? values[i] > result : values[i] < result)) {
                result = values[i];
            }
        }
        return result;
    }

    // Radius in the ground plane.
    int u() {
        int radius = 0;
        for (int i = 0; i < x.length; i++) {
            radius = Math.max(radius, (int) Math.sqrt((double) x[i] * x[i] + (double) z[i] * z[i]));
        }
        return radius;
    }

    int getRadius() {
        return bound(y, false);
    }

    int getMinZ() {
        return bound(y, true);
    }

    int getMinY() {
        return getMinZ() - getRadius();
    }

    int getMaxY() {
        return bound(x, false);
    }

    int getMinX() {
        return bound(x, true);
    }

    int getMaxX() {
        return bound(z, false);
    }

    int getMaxZ() {
        return bound(z, true);
    }

    int F() {
        return draws;
    }

    int getFlags() {
        return flags;
    }

    void setFlags(int value) {
        flags = value;
    }

    void addFlags(int value) {
        flags |= value;
    }

    Face[] getFaces() {
        return data.effectFaces;
    }

    FaceGroup[] getFaceGroups() {
        return data.faceGroups;
    }

    void copyFrom(Model renderer, int dx, int dy, int dz, boolean flag) {
        PrimaryModel from = (PrimaryModel) renderer;
        x = from.x.clone();
        y = from.y.clone();
        z = from.z.clone();
        translate(dx, dy, dz);
    }

    // Back to the vertices of the model data.
    void resetVertices() {
        x = data.vertexX == null ? new int[0] : data.vertexX.clone();
        y = data.vertexY == null ? new int[0] : data.vertexY.clone();
        z = data.vertexZ == null ? new int[0] : data.vertexZ.clone();
    }

    void transformAll(int type, int angleZ, int angleY, int angleX) {
        int[] all = new int[x.length];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        transform(type, all, angleX, angleY, angleZ);
    }

    // One skeletal step over the vertices: 0 sets the origin (their centre plus the offsets),
    // 1 moves, 2 turns about the origin, 3 scales about it (128 = 1).
    private void transform(int type, int[] vertices, int ax, int ay, int az) {
        if (type == 0) {
            int count = 0;
            originX = originY = originZ = 0;
            for (int v : vertices) {
                originX += x[v];
                originY += y[v];
                originZ += z[v];
                count++;
            }
            if (count > 0) {
                originX = originX / count + ax;
                originY = originY / count + ay;
                originZ = originZ / count + az;
            } else {
                originX = ax;
                originY = ay;
                originZ = az;
            }
        }
        for (int v : vertices) {
            if (type == 1) {
                x[v] += ax;
                y[v] += ay;
                z[v] += az;
            } else if (type == 2) {
                turn(x, y, v, az, originX, originY);
                turn(y, z, v, ax, originY, originZ);
                turn(z, x, v, ay, originZ, originX);
            } else if (type == 3) {
                x[v] = originX + (x[v] - originX) * ax / 128;
                y[v] = originY + (y[v] - originY) * ay / 128;
                z[v] = originZ + (z[v] - originZ) * az / 128;
            }
        }
    }

    private int[] verticesOf(int[] labels) {
        int count = 0;
        for (int label : labels) {
            if (groups != null && label < groups.length) {
                count += groups[label].length;
            }
        }
        int[] vertices = new int[count];
        count = 0;
        for (int label : labels) {
            if (groups != null && label < groups.length) {
                for (int v : groups[label]) {
                    vertices[count++] = v;
                }
            }
        }
        return vertices;
    }

    void transformMasked(int type, int[] labels, int angleZ, int angleY, int angleX, boolean flag, int colorMask, int[] colorOverride) {
        transform(type, verticesOf(labels), angleX, angleY, angleZ);
    }

    void transform(int type, int[] labels, int angleZ, int angleY, int angleX, int mode, boolean flag) {
        transform(type, verticesOf(labels), angleX, angleY, angleZ);
    }

    boolean isAnimatable() {
        return groups != null;
    }

    // Ends an animation pass: the origin is cleared.
    void endTransforms() {
        originX = originY = originZ = 0;
    }

    void recolor(short first, short second) {
        for (int i = 0; colours != null && i < colours.length; i++) {
            if (colours[i] == first) {
                colours[i] = second;
            }
        }
    }

    void retexture(short first, short second) {
        for (int i = 0; textures != null && i < textures.length; i++) {
            if (textures[i] == first) {
                textures[i] = second;
            }
        }
    }

    boolean isReady() {
        return x.length > 0;
    }

    void clearBuffers() {
        shadow = null;
        placement = null;
    }
}
