// Stand-in for the software toolkit's transform: a rotation and a translation, p' = R p + t.
final class PrimaryCamera extends Camera2 {

    private final double[] r = new double[9];
    private final double[] t = new double[3];

    PrimaryCamera() {
        setIdentity();
    }

    void setIdentity() {
        for (int i = 0; i < 9; i++) {
            r[i] = i % 4 == 0 ? 1 : 0;
        }
        t[0] = t[1] = t[2] = 0;
        sync();
    }

    // Applies rotation m after the current transform.
    private void rotate(int a, int b, int angle) {
        double radians = angle * Math.PI / 8192, cos = Math.cos(radians), sin = Math.sin(radians);
        for (int col = 0; col < 3; col++) {
            double ra = r[a * 3 + col], rb = r[b * 3 + col];
            r[a * 3 + col] = cos * ra - sin * rb;
            r[b * 3 + col] = sin * ra + cos * rb;
        }
        double ta = t[a], tb = t[b];
        t[a] = cos * ta - sin * tb;
        t[b] = sin * ta + cos * tb;
        sync();
    }

    void rotateX(int angle) {
        rotate(1, 2, angle);
    }

    void rotateY(int angle) {
        rotate(2, 0, angle);
    }

    void rotateZ(int angle) {
        rotate(0, 1, angle);
    }

    void translate(int x, int y, int z) {
        t[0] += x;
        t[1] += y;
        t[2] += z;
        sync();
    }

    void setTranslation(int x, int y, int z) {
        setIdentity();
        translate(x, y, z);
    }

    void setView(int x, int y, int z, int pitch, int yaw, int roll) {
        setIdentity();
        // The view axis runs along the angles the camera routines give (NPCUpdatePacket
        // .setCameraOffset puts the eye behind the focus at pitch and yaw), so it turns to +z.
        translate(-x, -y, -z);
        rotateY(yaw);
        rotateX(pitch);
        rotateZ(roll);
    }

    // Keeps the depth row in the fields callers read.
    private void sync() {
        depthX = (float) r[6];
        depthY = (float) r[7];
        depthZ = (float) r[8];
        depthOffset = (float) t[2];
    }

    final void apply(int[] p) {
        double x = p[0], y = p[1], z = p[2];
        for (int i = 0; i < 3; i++) {
            p[i] = (int) Math.round(r[i * 3] * x + r[i * 3 + 1] * y + r[i * 3 + 2] * z + t[i]);
        }
    }

    // The transform as GL takes it: a 4 by 4 matrix, column by column.
    final float[] toGl() {
        float[] m = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m[col * 4 + row] = (float) r[row * 3 + col];
            }
            m[12 + row] = (float) t[row];
        }
        m[15] = 1;
        return m;
    }

    void applyInverse(int[] p) {
        double x = p[0] - t[0], y = p[1] - t[1], z = p[2] - t[2];
        for (int i = 0; i < 3; i++) {
            p[i] = (int) Math.round(r[i] * x + r[3 + i] * y + r[6 + i] * z);
        }
    }
}
