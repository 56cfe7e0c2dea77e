// Stand-in for the second (free-play) software toolkit: the same frame drawing as PrimaryCanvas2.
final class SecondaryCanvas2 extends PrimaryCanvas2 {

    SecondaryCanvas2(java.awt.Canvas canvas, TextureSource source) {
        super(canvas, source);
    }
}
