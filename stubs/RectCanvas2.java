// Stand-in for the toolkit kind that fills rectangles only (ZenParticles draws its discs as bands there); no stand-in toolkit is one.
interface RectCanvas2 {
}
