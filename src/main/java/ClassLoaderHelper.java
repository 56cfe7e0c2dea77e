import java.awt.Desktop;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * The client's access to the machine: system properties, its data files, native library files
 * and the desktop browser. Requests complete before they are returned.
 */
final class ClassLoaderHelper {
	static String osName = System.getProperty("os.name", "").toLowerCase();
	static String osArch = System.getProperty("os.arch", "").toLowerCase();
	static String javaVendor = System.getProperty("java.vendor", "");
	static String javaVersion = System.getProperty("java.version", "");
	static File directory = new File(System.getProperty("user.home"), ".client_data");
	boolean enabled = true;
	boolean appletMode;
	boolean nativeAvailable;
	boolean nativeBlocked;
	boolean canOpenBrowser = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);

	// Opens (creating if needed) the data file of this name.
	static final ColorLookup open(int dummy, String name) throws IOException {
		directory.mkdirs();
		return new ColorLookup(new File(directory, "data" + name + ".dat"));
	}

	final AsyncRequest openFile(boolean dummy, int dummy2, String name) {
		AsyncRequest request = new AsyncRequest();
		try {
			request.result = open(0, name);
			request.status = 1;
		} catch (IOException e) {
			request.status = 2;
		}
		return request;
	}

	// A connected socket to host:port as the request's result.
	final AsyncRequest openSocket(String host, int port) {
		AsyncRequest request = new AsyncRequest();
		try {
			request.result = new Socket(host, port);
			request.status = 1;
		} catch (IOException e) {
			request.status = 2;
		}
		return request;
	}

	// The host name of an IPv4 address given as an int, as the request's result.
	final AsyncRequest requestResource(int dummy, int address) {
		AsyncRequest request = new AsyncRequest();
		try {
			byte[] bytes = { (byte) (address >> 24), (byte) (address >> 16), (byte) (address >> 8), (byte) address };
			request.result = InetAddress.getByAddress(bytes).getHostName();
			request.status = 1;
		} catch (IOException e) {
			request.status = 2;
		}
		return request;
	}

	/**
	 * An undecorated frame shown full screen in the display mode width x height at the given bit
	 * depth and refresh rate (0: any). Status 2 means the mode could not be set; the frame is
	 * then still the result, for the caller to close.
	 */
	final AsyncRequest openFrame(int width, int height, int depth, int rate) {
		AsyncRequest request = new AsyncRequest();
		Frame frame = new Frame();
		frame.setUndecorated(true);
		frame.setResizable(false);
		request.result = frame;
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		try {
			device.setFullScreenWindow(frame);
			DisplayMode mode = new DisplayMode(width, height, depth <= 0 ? DisplayMode.BIT_DEPTH_MULTI : depth, rate <= 0 ? DisplayMode.REFRESH_RATE_UNKNOWN : rate);
			device.setDisplayMode(mode);
			request.status = 1;
		} catch (Exception e) {
			request.status = 2;
		}
		return request;
	}

	// The body of an address read as a stream (DataInputStream) as the request's result.
	final AsyncRequest openUrl(byte dummy, URL url) {
		AsyncRequest request = new AsyncRequest();
		try {
			request.result = new DataInputStream(url.openStream());
			request.status = 1;
		} catch (IOException e) {
			request.status = 2;
		}
		return request;
	}

	// The field of that name declared by the class, as the request's result.
	final AsyncRequest requestField(Class owner, byte dummy, String name) {
		AsyncRequest request = new AsyncRequest();
		try {
			request.result = owner.getDeclaredField(name);
			request.status = 1;
		} catch (NoSuchFieldException e) {
			request.status = 2;
		}
		return request;
	}

	// The method of that name and parameter types declared by the class, as the request's result.
	final AsyncRequest requestMethod(String name, Class[] parameters, Class owner, byte dummy) {
		AsyncRequest request = new AsyncRequest();
		try {
			request.result = owner.getDeclaredMethod(name, parameters);
			request.status = 1;
		} catch (NoSuchMethodException e) {
			request.status = 2;
		}
		return request;
	}

	final AsyncRequest requestUrl(byte dummy, String url) {
		AsyncRequest request = new AsyncRequest();
		try {
			Desktop.getDesktop().browse(new URI(url));
			request.status = 1;
		} catch (Exception e) {
			request.status = 2;
		}
		return request;
	}

	// Takes the frame out of full-screen mode; the caller then hides and disposes it.
	final AsyncRequest closeFrame(Frame frame, int dummy) {
		AsyncRequest request = new AsyncRequest();
		GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
		if (device.getFullScreenWindow() == frame)
			device.setFullScreenWindow(null);
		request.status = 1;
		return request;
	}

	final void writeFile(byte[] data, File file, int dummy) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data, 0, data.length);
		} finally {
			out.close();
		}
	}
}
