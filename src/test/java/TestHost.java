import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-only host: does what javaws does for the applet. It hands the applet an AppletStub and
 * AppletContext (parameters from a map, getImage through the Toolkit, a document base) and shows
 * it in a Frame, so that the applet is displayable before init().
 */
class TestHost {
	final Applet applet;
	final Frame frame=new Frame();
	final List<URL> imagesAsked=new ArrayList<URL>();

	TestHost(Applet applet, URL documentBase, String... params) {
		this.applet=applet;
		Map<String,String> map=new HashMap<String,String>();
		for(int i=0;i<params.length;i+=2)
			map.put(params[i],params[i+1]);
		AppletContext context=(AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletContext.class}, (proxy,method,args) -> {
				if(!method.getName().equals("getImage"))
					return null;
				imagesAsked.add((URL)args[0]);
				return Toolkit.getDefaultToolkit().getImage((URL)args[0]);
			});
		applet.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class}, (proxy,method,args) -> {
				switch(method.getName()) {
					case "getParameter": return map.get(args[0]);
					case "getDocumentBase": case "getCodeBase": return documentBase;
					case "getAppletContext": return context;
					case "isActive": return true;
					default: return null;
				}
			}));
		frame.add(applet);
		frame.setSize(700,480);
		frame.setVisible(true);
	}

	void close() {
		applet.stop();
		applet.destroy();
		frame.dispose();
	}
}
