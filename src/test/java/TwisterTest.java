/*
 * Drives each feature of Twister by calling handleEvent with the AWT 1.0 Events that controls
 * send, after the same init() then start() order that javaws uses. Each call to start builds a
 * fresh applet and TestHost. The fields always point at the newest one, and closeHosts disposes
 * every host. The helpers slide, click and pick stand in for a user, and await polls the animation
 * thread's shared fields until a condition holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.Image;
import java.awt.Scrollbar;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/** Each job of the applet, hosted as javaws hosts it: init(), then start(). */
public class TwisterTest {
	Twister applet;
	TestHost host;
	/**
	 * Keeps every host, so a test that calls start twice (hpaLabel…) still has its first frame
	 * disposed.
	 */
	List<TestHost> hosts=new ArrayList<TestHost>();

	/**
	 * params are name/value pairs read by getParameter; the document base is the working
	 * directory.
	 */
	void start(String... params) throws Exception {
		applet=new Twister();
		host=new TestHost(applet,new File(".").toURI().toURL(),params);
		hosts.add(host);
		applet.init();
		applet.start();
	}

	@After
	public void closeHosts() {
		for(TestHost h : hosts)
			h.close();
	}

	// The AWT 1.0 events that a click on a button or box, or a move of a slider, sends.
	void click(Object target) {
		applet.handleEvent(new Event(target,Event.ACTION_EVENT,null));
	}

	/**
	 * The event carries slider.getValue() read after setValue, so any value the Scrollbar clamps
	 * is what the applet sees; the result is true when the applet consumes the event.
	 */
	boolean slide(Scrollbar slider, int value) {
		slider.setValue(value);
		return applet.handleEvent(new Event(slider,Event.SCROLL_ABSOLUTE,slider.getValue()));
	}

	/**
	 * The state is set before the click, as a real CheckboxGroup selects the box before sending
	 * its event.
	 */
	void pick(int f) {
		applet.fbox[f].setState(true);
		click(applet.fbox[f]);
	}

	/**
	 * Polls up to 500 times at 20 ms, about ten seconds, then asserts once more so a timeout
	 * fails.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for(int i=0;i<500 && !done.getAsBoolean();i++)
			Thread.sleep(20);
		assertTrue(done.getAsBoolean());
	}

	// The pass starts near its end to keep the run short. It has ended once the funnel halts.
	void pass(int speed) throws Exception {
		slide(applet.sbSpeed,speed);
		click(applet.go);
		// Set after GO, while the funnel is moving, so only the tail of the pass remains.
		applet.tc.funnelX=700;
		await(() -> !applet.tc.isMoving);
	}

	@Test
	public void startShowsControlsAndIntroAndAnimatesArtFromTheClasspath() throws Exception {
		start();
		assertEquals("Adjust the funnel width",applet.widthLabel.getText());
		assertEquals("Adjust core pressure difference",applet.speedLabel.getText());
		assertTrue(applet.go.isEnabled());
		for(int i=0;i<6;i++) {
			assertEquals("F-"+i,applet.fbox[i].getLabel());
			assertFalse(applet.fbox[i].isEnabled());
		}
		assertFalse(applet.reset.isEnabled());
		assertEquals("Using controls at top, adjust your tornado funnel - then click 'GO'.",applet.tc.message);
		assertEquals("(Core pressure difference is between core of funnel and surrounding air.)",applet.tc.message2);
		String art=Twister.class.getResource("images/").toString();
		// The test passes no codebase art, so every image URL must fall under the classpath
		// images/ folder.
		assertEquals(49,host.imagesAsked.size());
		for(URL url : host.imagesAsked)
			assertTrue(url.toString(),url.toString().startsWith(art));
		int cow=applet.tc.UpCow_X, car=applet.tc.UpCar_X;
		await(() -> applet.tc.UpCow_X!=cow && applet.tc.UpCar_X!=car);
	}

	@Test
	public void widthSliderRescalesTheFunnelFrames() throws Exception {
		start();
		// Returns true because 600 differs from the width the slider held.
		assertTrue(slide(applet.sbWidth,600));
		assertEquals(600,applet.tc.funnelWidth);
		assertEquals(200,applet.tc.funnelCenter);
		// The frames are drawn as they spin, and so made at their new width.
		for(Image frame : applet.tc.new_funnel)
			await(() -> frame.getWidth(null)==600);
	}

	@Test
	public void pressureSliderSetsTheCoreSpeedAndTheSpin() throws Exception {
		start();
		slide(applet.sbSpeed,20);
		assertEquals(184,applet.speed);
		// In the default scale a slider value of 20 reads as 2.0 inHg and gives a core speed of
		// 184.
		assertEquals("Pressure difference = 2.0 inHg.",applet.speedLabel.getText());
		assertEquals(110,applet.tc.funnelSpeed);
	}

	@Test
	public void speedSliderSetsThePressureDifference() throws Exception {
		// sliderscale=speed makes the slider value the speed itself, so 150 gives speed 150.
		start("sliderscale","speed");
		slide(applet.sbSpeed,150);
		assertEquals(150,applet.speed);
		assertEquals("Pressure difference = 1.3 inHg.",applet.speedLabel.getText());
	}

	@Test
	public void hpaLabelShowsThePressureDifferenceInBothSliderModes() throws Exception {
		start("sliderunits","hpa");
		slide(applet.sbSpeed,20);
		// Worked number: 2.0 inHg × 33.86 ≈ 67.7 hPa. The hPa label has no trailing period.
		assertEquals("Pressure difference = 67.7 hPa",applet.speedLabel.getText());
		start("sliderscale","speed","sliderunits","hpa");
		slide(applet.sbSpeed,150);
		assertEquals("Pressure difference = 45.0 hPa",applet.speedLabel.getText());
	}

	@Test
	public void goRatesTheSpeedAndThePassDamagesTheSceneByIt() throws Exception {
		start();
		slide(applet.sbSpeed,60);	// the top of the slider, 319 mph
		click(applet.go);
		assertEquals(5,applet.tc.fscale);
		assertFalse(applet.go.isEnabled());
		assertFalse(applet.sbWidth.isEnabled());
		assertFalse(applet.sbSpeed.isEnabled());
		assertTrue(applet.tc.isMoving);
		// 600 rather than 700 leaves enough of the pass for the funnel to reach every object it
		// wrecks.
		applet.tc.funnelX=600;
		await(() -> !applet.tc.isMoving);
		TwisterCanvas tc=applet.tc;
		assertEquals(6,tc.whichhouse);
		assertEquals(2,tc.whichtree);
		assertEquals(2,tc.whichtree2);
		assertEquals(2,tc.whichtree3);
		assertEquals(5,tc.whichbb);
		assertEquals(2,tc.whichtrailer);
		assertEquals(350,tc.UpTrailer_X);
		assertEquals(4,tc.carstate);
		// Only a lower bound is asserted for the cow state.
		assertTrue(tc.cowstate>=3);
		assertFalse(tc.showFunnel);
		assertEquals("Use buttons at bottom to pick what F-scale your tornado was.",tc.message);
		for(int i=0;i<6;i++)
			assertTrue(applet.fbox[i].isEnabled());
	}

	@Test
	public void goRatesOnTheFujitaBandEdges() throws Exception {
		start("sliderscale","speed");
		// Pairs of {mph, expected F}, with both sides of each band edge, e.g. 72→F0 and 73→F1. GO
		// is clicked again for each pair with no reset between.
		int[][] edges={{72,0},{73,1},{112,1},{113,2},{157,2},{158,3},{206,3},{207,4},{260,4},{261,5},{318,5}};
		for(int[] edge : edges) {
			slide(applet.sbSpeed,edge[0]);
			click(applet.go);
			assertEquals(edge[0]+" mph",edge[1],applet.fscale);
		}
	}

	@Test
	public void picksAreAnsweredByDistanceAndOnlyTheRightOneEnablesReset() throws Exception {
		start("sliderscale","speed");
		pass(40);
		String[] replies={"Almost right...try again!","Not quite...try again!","Not even close!! Try again!",
			"Big numbers mean more damage...please try again!","You're kidding, right?  Better try again!"};
		// At 40 mph the answer is F0, so picking F-f is f bands off; replies[f-1] is the reply for
		// that distance.
		for(int f=5;f>0;f--) {
			pick(f);
			assertEquals(replies[f-1],applet.tc.message);
			assertFalse(applet.reset.isEnabled());
		}
		pick(0);
		String right="Congratulations! Speed = 40 MPH.  Click 'Reset' to go again.";
		assertEquals(right,applet.tc.message);
		assertTrue(applet.reset.isEnabled());
		// The box that is deselected sends an event too; it is passed on.
		assertFalse(applet.handleEvent(new Event(applet.fbox[1],Event.ACTION_EVENT,false)));
		assertEquals(right,applet.tc.message);
	}

	@Test
	public void resetRestoresTheSceneForTheNextPass() throws Exception {
		start("sliderscale","speed");
		pass(300);
		pick(5);
		click(applet.reset);
		TwisterCanvas tc=applet.tc;
		// Reset moves the funnel back to 100 and clears every damage state.
		assertEquals(100,tc.funnelX);
		assertTrue(tc.showFunnel);
		assertEquals(0,tc.whichhouse+tc.whichtree+tc.whichtree2+tc.whichtree3+tc.whichbb+tc.whichtrailer+tc.carstate);
		assertEquals(300,tc.UpTrailer_X);
		for(int i=0;i<6;i++) {
			assertFalse(applet.fbox[i].isEnabled());
			assertFalse(applet.fbox[i].getState());
		}
		assertNull(applet.fgroup.getSelectedCheckbox());
		assertFalse(applet.reset.isEnabled());
		assertTrue(applet.sbWidth.isEnabled() && applet.sbSpeed.isEnabled() && applet.go.isEnabled());
		assertTrue(slide(applet.sbSpeed,100));
		click(applet.go);
		// 100 mph lies in the 73–112 band, so the second pass rates F1.
		assertEquals(1,applet.fscale);
		assertTrue(tc.isMoving);
		await(() -> tc.funnelX>100);
	}

	@Test
	public void sliderEventsThatLeaveTheValueUnchangedArePassedOn() throws Exception {
		start("sliderscale","speed");
		Image frame=applet.tc.new_funnel[0];
		// 400 and 94 are the values the sliders already hold after start. An unchanged width keeps
		// the same frame object, and an unchanged speed leaves the label alone.
		assertFalse(slide(applet.sbWidth,400));
		assertSame(frame,applet.tc.new_funnel[0]);
		assertFalse(slide(applet.sbSpeed,94));
		assertEquals("Adjust core pressure difference",applet.speedLabel.getText());
	}

	@Test
	public void hostStopEndsTheAnimationAndStartRunsItAgain() throws Exception {
		start();
		applet.stop();
		// The first sleep lets the animation thread wind down before the car position is sampled.
		Thread.sleep(300);
		int car=applet.tc.UpCar_X;
		Thread.sleep(300);
		assertEquals(car,applet.tc.UpCar_X);
		applet.start();
		await(() -> applet.tc.UpCar_X!=car);
	}
}
