/**
 * A toolkit transform: the camera or a model's placement. Angles are 14-bit (16384 a turn).
 */
abstract class Camera2 {

    // The depth row: depth = depthX * x + depthY * y + depthZ * z + depthOffset.
    float depthX;
    float depthY;
    float depthZ;
    float depthOffset;

    abstract void setIdentity();

    abstract void rotateX(int angle);

    abstract void rotateY(int angle);

    abstract void rotateZ(int angle);

    abstract void translate(int x, int y, int z);

    // Sets the transform to a translation to x, y, z alone.
    abstract void setTranslation(int x, int y, int z);

    // Sets the camera at x, y, z looking along pitch, yaw and roll.
    abstract void setView(int x, int y, int z, int pitch, int yaw, int roll);

    // Maps a point through the inverse transform, in place.
    abstract void applyInverse(int[] point);
}
