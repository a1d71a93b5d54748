/*
 * Checks that GetImageFile looks for an image on the classpath before the applet's document base,
 * and that getImage returns only once the image has loaded. wasLastLoadFromJAR reports which of
 * the two sources served the last call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetImageFileTest {
	@Rule
	public TemporaryFolder page=new TemporaryFolder();

	@Test
	public void loadsFromTheClasspathFirstElseFromTheDocumentBaseAndWaits() throws Exception {
		// page.gif exists only in the temporary folder, which TestHost makes the document base, so
		// the classpath lookup must miss it.
		Files.copy(GetImageFile.class.getResourceAsStream("images/grass.gif"),page.getRoot().toPath().resolve("page.gif"));
		Applet applet=new Applet();
		TestHost host=new TestHost(applet,page.getRoot().toURI().toURL());
		try {
			GetImageFile file=new GetImageFile(applet);
			// getWidth(null) gives -1 for an image that has not loaded yet, so reading 1 straight
			// away shows that getImage waited.
			assertEquals(1,file.getImage("images/grass.gif").getWidth(null));
			assertTrue(file.wasLastLoadFromJAR());
			assertEquals(1,file.getImage("page.gif").getWidth(null));
			assertFalse(file.wasLastLoadFromJAR());
		} finally {
			host.close();
		}
	}
}
