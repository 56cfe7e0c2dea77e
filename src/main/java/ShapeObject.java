/**
 * Holds a shape id. The static drawShape draws a circle when the two radii match. Otherwise it
 * draws an ellipse, taking the fast routine when the whole ellipse lies inside the clip bounds and
 * the clipped routine when it does not.
 */
final class ShapeObject extends GameObjectBase {

    static IncommingOpcode opcode = new IncommingOpcode(36, 10);
    short shape;
    static int[] shapeIds;
    static int drawShapeCalls = 0;

    public static void releaseStatics(int dummy) {
        if (dummy != 36) {
            shapeIds = null;
        }

        shapeIds = null;
        opcode = null;
    }

    static final void drawShape(int radiusY, int colour, int dummy, int centerX, int radiusX, int startX, int startY, int centerY) {
        drawShapeCalls++;
        if (radiusX == radiusY) {
            RegionFiles.drawCircle(84, startX, colour, startY, centerX, centerY, radiusX);
        } else {
            if (dummy != 14319) {
                opcode = null;
            }

            // Tests the ellipse's bounding box. With centerX 50 and radiusX 10, clipLeft must be
            // at most 40 and clipRight at least 60, with the same test for y.
            if (OutgoingOpcode.clipLeft <= -radiusX + centerX && radiusX + centerX <= ViewBounds.clipRight && ReachCheck.clipTop <= -radiusY + centerY && ClipState.clipBottom >= centerY + radiusY) {
                EllipseRenderer.drawEllipseFast(radiusX, 82, radiusY, centerX, centerY, colour, startX, startY);
            } else {
                MachineInfo.drawEllipse(radiusY, startX, centerX, colour, (byte) 121, radiusX, centerY, startY);
            }
        }
    }

    ShapeObject(short shapeId) {
        this.shape = shapeId;
    }

    public ShapeObject() {
    }

}
