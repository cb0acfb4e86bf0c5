// Stand-in for the browser's applet container, which is gone from current Java and browsers.
// It does the host's part and no more: makes the applet, hands it an AppletStub whose code base is
// the folder holding SunShinePos.class and whose document base is the working directory, calls
// init() and start(), and shows it in a frame. From the repository root, after the build:
//   java -cp target/classes stubs/AppletHost.java
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import javax.swing.JFrame;

public class AppletHost {
	public static void main(String[] args) throws Exception {
		URL codeBase = SunShinePos.class.getProtectionDomain().getCodeSource().getLocation();
		URL documentBase = new File("").getAbsoluteFile().toURI().toURL();
		SunShinePos applet = new SunShinePos();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		applet.start();
		JFrame frame = new JFrame("SunShinePos (applet)");
		frame.getContentPane().add(applet);
		frame.setSize(700, 720);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
