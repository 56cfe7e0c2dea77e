abstract class CubeTexture {
    static int cameraYaw;
}
