// A compiled GL shader object of one stage.
final class ShaderObject {
	GlToolkit toolkit;
	long handle;
	int type;

	ShaderObject(GlToolkit toolkit, long handle, int type) {
		this.toolkit = toolkit;
		this.handle = handle;
		this.type = type;
	}
}
