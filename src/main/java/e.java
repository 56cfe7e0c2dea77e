abstract class e {
}
