import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

public class Twister extends Applet {

	// General info
	boolean doinginit=true;

	// Image variables
	boolean showFunnel=true;
	Scrollbar sbWidth, sbSpeed;

	int spdslider;								// Internal speed in whatever

	int speed,									// Windspeed in MPH
		funnelWidth;							// Funnel width in pixels

	Button go, reset;

	String message;

	Checkbox[] fbox;
	CheckboxGroup fgroup;

	Panel p1;
	Panel p2;
	Panel p3;
	Panel p22;

	int fscale=0;

	Panel pset;
	Panel pbox;

	TwisterCanvas tc;
	
	boolean sliderScaleSpeed=true;	// Slider controls speed if true, pressure difference if false.
	boolean sliderUnitsMB=false;	// Pressure difference slider units in hPa (mbar) if true, in.Hg if false.
	Label speedLabel, widthLabel;
	
	public void init() {
		doinginit=true;
		System.out.println("####  Twister Appleter ver 1.2");

		setBackground(Color.white);
		setForeground(Color.black);
		setFont(new Font("sans",Font.PLAIN,13));
		setLayout(new BorderLayout());
	
		// Get slider speed or pressure option
		sliderScaleSpeed=false;
		String str=getParameter("sliderscale");
		if(str!=null)
			if(str.equalsIgnoreCase("speed"))
				sliderScaleSpeed=true;
		
		// Get slider speed or pressure units (in.Hg vs. hPa)
		sliderUnitsMB=false;
		String str1=getParameter("sliderunits");
		if(str1!=null)
			if(str1.equalsIgnoreCase("hpa"))
				sliderUnitsMB=true;
		
		// Initialize values
		funnelWidth=400;
		spdslider=7;
		speed=94;

		// Create the slider controls
		sbWidth=new Scrollbar(Scrollbar.HORIZONTAL, funnelWidth, 50, 300, 850);
		if(sliderScaleSpeed) {
			// The maximum value is 328 minus the visible 10, so 40–318 mph. spdslider then holds
			// mph, matching the change check in handleEvent.
			sbSpeed=new Scrollbar(Scrollbar.HORIZONTAL, speed, 10, 40, 328);
			spdslider=speed;
		} else
			sbSpeed=new Scrollbar(Scrollbar.HORIZONTAL, spdslider, 5, 1, 65);
			
		widthLabel=new Label("Adjust the funnel width",Label.CENTER);
		speedLabel=new Label("Adjust core pressure difference",Label.CENTER);
		
		// Left slider input & label
		p1=new Panel();
		p1.setLayout(new BorderLayout(2,2));
		p1.add("North", sbWidth);
		p1.add("South", widthLabel);
		
		// Right slider input & label
		p2=new Panel();
		p2.setLayout(new BorderLayout(0,0));
		p2.add("North", sbSpeed);
		p2.add("South", speedLabel);

		go=new Button("GO");

		// Lay out entire top-of-canvas area: Slider controls and Go button
		Panel ptmp=new Panel();
		ptmp.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 5));
		ptmp.add(p1);
		ptmp.add(p2);
		ptmp.add(go);

		// General setup of F-scale buttons
		p3=new Panel();
		p3.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
		fgroup=new CheckboxGroup();
		fbox=new Checkbox[6];
		for(int i=0;i<6;i++) {
			fbox[i]=new Checkbox("F-" + i, fgroup, false);
			fbox[i].setEnabled(false);
			p3.add(fbox[i]);
		}

		// Reset button
		reset=new Button("Reset");
		reset.setEnabled(false);

		// Put F-scale buttons in a panel with Reset button
		Panel ptmp2=new Panel();
		ptmp2.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 5));
		ptmp2.add(p3);
		ptmp2.add(reset);

		repaint();

		// Create instance of TwisterCanvas, where all the real action happens
		tc=new TwisterCanvas(this);

		// Add all components to window
		add("North", ptmp);
		add("Center", tc);
		add("South", ptmp2);

		tc.start();
		tc.setMessage("Using controls at top, adjust your tornado funnel - then click 'GO'.","(Core pressure difference is between core of funnel and surrounding air.)");
		
		doinginit=false;
	}

	public void start() {
		tc.start();
	}

	public void stop() {
		tc.stop();
	}

	public void signalDone() {
		tc.setMessage("Use buttons at bottom to pick what F-scale your tornado was.",null);
		go.setEnabled(false);
		sbWidth.setEnabled(false);
		sbSpeed.setEnabled(false);
		widthLabel.setEnabled(false);
		speedLabel.setEnabled(false);
		for(int i=0;i<6;i++)
			fbox[i].setEnabled(true);
		// Reset stays off until the correct F-scale is picked.
		reset.setEnabled(false);
		validate();
	}

	public boolean action(Event evt, Object arg) {
		if(evt.target==go) {
			// Bands: under 73 is F-0, 73–112 F-1, 113–157 F-2, 158–206 F-3, 207–260 F-4, 261 and up
			// F-5, so the top of the pressure slider (319) has a checkbox too.
			fscale=5;
			if(speed<261)
				fscale=4;
			if(speed<207)
				fscale=3;
			if(speed<158)
				fscale=2;
			if(speed<113)
				fscale=1;
			if(speed<73)
				fscale=0;
			tc.setFScale(fscale);
			go.setEnabled(false);
			sbWidth.setEnabled(false);
			sbSpeed.setEnabled(false);
			widthLabel.setEnabled(false);
			speedLabel.setEnabled(false);
			validate();
			tc.setMessage(null,null);
			tc.setIsMoving(true);
			return true;
		}

		if(evt.target==reset) {
			// The canvas is suspended while the scene is reset, so it cannot draw a half-reset
			// state.
			tc.setSuspend(true);
			tc.setIsMoving(false);
			tc.setMessage(null,null);
			sbWidth.setEnabled(true);
			sbSpeed.setEnabled(true);
			widthLabel.setEnabled(true);
			speedLabel.setEnabled(true);
			go.setEnabled(true);
			for(int i=0;i<6;i++) {
				fbox[i].setEnabled(false);
				fbox[i].setState(false);
			}
			// Clears the group's remembered selection so no rating stays chosen.
			fgroup.setCurrent(null);
			reset.setEnabled(false);
			validate();
			tc.resetScene();
			tc.setSuspend(false);
			return true;
		}

		// Check if any of F-scale buttons were pressed
		for(int i=0;i<6;i++) {
			// Only a newly selected box counts. Deselection events fall through.
			if((evt.target==fbox[i]) && (fbox[i].getState()==true)) {
				// The reply grows harsher with the distance from the true rating. Only an exact
				// match enables Reset.
				int ans=Math.abs(i-fscale);
				if(ans==0) {
					tc.setMessage("Congratulations! " + "Speed = " + speed + " MPH.  Click 'Reset' to go again.",null);
					reset.setEnabled(true);
					validate();
				} else if(ans==1) {
					tc.setMessage("Almost right...try again!",null);
				} else if(ans==2) {
					tc.setMessage("Not quite...try again!",null);
				} else if(ans==3) {
					tc.setMessage("Not even close!! Try again!",null);
				} else if(ans==4) {
					tc.setMessage("Big numbers mean more damage...please try again!",null);
				} else {
					tc.setMessage("You're kidding, right?  Better try again!",null);
				}
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g) {
		if(doinginit==true)
			g.drawString("Please wait for images to download...", 100, 200);
	}

	public boolean handleEvent(Event evt) {
		if(evt.target==sbWidth) {
			// Events that leave the value unchanged are passed on without updating the canvas.
			if(sbWidth.getValue()==funnelWidth)
				return super.handleEvent(evt);
			funnelWidth=sbWidth.getValue();
			tc.setFunnelWidth(funnelWidth);
			return true;
		} else if(evt.target==sbSpeed) {
			if(sbSpeed.getValue()==spdslider)
				return super.handleEvent(evt);
			spdslider=sbSpeed.getValue();

			// speed = wind speed (mph) inside core of tornado
			// spdslider = slider value (speed in MPH, or pressure in tenths of in.Hg)
			double spd=0.0,
				   delp=0.0;
			int dpt=0;
			if(sliderScaleSpeed) {
				spd=spdslider/2.237; // Convert speed to m/s
				delp=Math.pow(spd,2.0);		  // Speed^2
				// Speed squared is used as the pressure drop and scaled to tenths of inHg. For
				// example, 94 mph gives 42.0 m/s, 1766, and dpt 5, shown as 0.5 inHg.
				dpt=(int)Math.round(delp*0.02953020134228188/10.0); // Pressure difference, in tenths of inHg
				delp=delp/100.0;			  // Speed^2 / 100 = hPa, as in the pressure branch
				// Keeps the label from showing zero pressure at low speeds.
				if(dpt<1)
					dpt=1;
				speed=spdslider;
			} else {
				// The slider is in tenths of inHg. It is turned into hPa, then into speed via
				// sqrt(100·hPa). For example, 7 gives 23.70 hPa, 48.7 m/s and 109 mph.
				delp=33.86363636363636*(spdslider/10.0);
				double spe2=delp*100.0;
				spd=Math.sqrt(spe2)*2.237;
				speed=(int)Math.round(spd);
				dpt=spdslider;
			}
			if(sliderUnitsMB) {
				int dphp=(int)((delp*10.0)+0.5);	// Tenths of hPa, rounded
				speedLabel.setText("Pressure difference = " + (dphp/10) + "." + (dphp%10) + " hPa");
			} else {
				// dpt is in tenths, so this prints one decimal digit.
				speedLabel.setText("Pressure difference = " + (dpt/10) + "." + (dpt%10) + " inHg.");
			}
			tc.setFunnelSpeed(speed);
			validate();
			return true;
		} else
			return super.handleEvent(evt);
	}
}
