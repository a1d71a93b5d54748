/*
 * Loads an applet image, preferring a classpath resource and otherwise resolving the name against
 * the document base, then blocks until it loads and records which source was used.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class GetImageFile {
	Applet mom;
	boolean fromJar;

	public GetImageFile(Applet caller) {
		mom=caller;
		fromJar=false;
	}
	
	public Image getImage(String filename) {
		Image img=null;
		URL url=getClass().getResource(filename);
		
		if(url==null) {
			fromJar=false;
			URL loc=mom.getDocumentBase();
			img=mom.getImage(loc,filename);
		} else {
			fromJar=true;
			img=mom.getImage(url);
		}

		MediaTracker tracker=new MediaTracker(mom);
		tracker.addImage(img,0);
		try {
			// Any exception during the wait returns null rather than a possibly incomplete image.
			tracker.waitForAll();
		} catch(Exception e) {
			img=null;
		}
		return img;
	}
	
	public boolean wasLastLoadFromJAR() {
		return fromJar;
	}
}
