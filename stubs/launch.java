// Stand-in for the applet host (no applet host runs on this JDK): a Frame, the AppletStub with the
// codebase and parameters, and the AppletContext. Usage: launch [host [port [name=value ...]]]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public final class launch implements AppletStub, AppletContext {
	static String ip = "127.0.0.1";
	static int port = 40001;

	private final Properties parameters = new Properties();
	private Applet applet;

	public static void main(String[] args) throws Exception {
		launch host = new launch();
		if (args.length > 0) {
			ip = args[0];
		}
		if (args.length > 1) {
			port = Integer.parseInt(args[1]);
		}
		for (int i = 2; i < args.length; i++) {
			int split = args[i].indexOf('=');
			host.parameters.setProperty(args[i].substring(0, split), args[i].substring(split + 1));
		}
		host.start(new GameClient());
	}

	final Frame start(Applet applet) {
		this.applet = applet;
		Frame frame = new Frame("Client");
		frame.setLayout(new BorderLayout());
		frame.add(applet, BorderLayout.CENTER);
		applet.setStub(this);
		applet.setPreferredSize(new java.awt.Dimension(765, 503));
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		frame.pack();
		frame.setResizable(true);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return frame;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return getCodeBase();
	}

	@Override
	public URL getCodeBase() {
		try {
			return new URL("http://" + ip + ":" + port + "/");
		} catch (java.net.MalformedURLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public String getParameter(String name) {
		return parameters.getProperty(name);
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		// Audio clips are never loaded; a real AppletContext returns a clip for the URL.
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return java.awt.Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name) {
		// Null for every name, even that of the hosted applet, which a real context could return.
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_blank");
	}

	@Override
	public void showDocument(URL url, String target) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception ignored) {
		}
		System.out.println("Open in a browser: " + url);
	}

	@Override
	public void showStatus(String status) {
		System.out.println(status);
	}

	/**
	 * The stream is dropped and getStream gives null for every key, unlike a real context, which
	 * keeps each key and stream pair.
	 */
	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
