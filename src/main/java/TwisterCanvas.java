/*
 * Animates a tornado funnel crossing a 700 by 400 scene on a Canvas owned by a Twister applet,
 * drawing each frame into an off-screen image first. The constructor loads every sprite frame. A
 * thread started by start() then runs a 10 ms tick loop. The loop moves a cow and a car through
 * small state machines and advances the funnel. It also picks damage frames for trees, house,
 * billboard and trailer from the funnel's x position and fscale. Any tick that changes something
 * ends in paint(), which redraws the whole scene back to front and copies it to the screen, and
 * the host steers the run through setters and gets signalDone() once the funnel passes x = 800.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class TwisterCanvas extends Canvas implements Runnable {
   /**
    * Graphics of the off-screen image back; paint() disposes the previous one and takes a fresh
    * one on every call.
    */
   Graphics gb;
   /**
    * suspend stops funnel motion and damage changes while the cow and car keep updating;
    * showFunnel hides the funnel sprite, and isMoving lets funnelX advance.
    */
   boolean isRunning = false, isMoving = false, suspend = false, showFunnel = true;
   Image background, foreground_clouds, grass;
   Image back;
   /**
    * funnel holds the four loaded frames and new_funnel the same frames scaled to funnelWidth by
    * 293, which is what paint() draws.
    */
   Image[] funnel, new_funnel;
   Image[] tree, tree2, tree3, house, branch;
   /**
    * The run loop continues only while this field refers to the thread running it, so clearing or
    * replacing it ends the old loop.
    */
   private volatile Thread animator_thread = null;
   int HOUSE_X = 400, HOUSE_Y = 330;
   int whichhouse = 0;
   Image[] billboard;
   int BB_X = 625,BB_Y = 314;
   int whichbb = 0;
   Image[] car;
   /**
    * CAR_X and CAR_Y are the home position that resetScene() restores, UpCar_X and UpCar_Y the
    * current one; carinc is the x step per 100 ms, negative when driving left.
    */
   int CAR_X = 700,CAR_Y = 378, UpCar_X = CAR_X, UpCar_Y = CAR_Y;
   int whichcar = 0, carinc = -5, carstate = 0;
   Image[] cow;
   int COW_X = 620,COW_Y = 350, UpCow_X = COW_X, UpCow_Y = COW_Y;
   /**
    * cowstep is the sum used to flip walking frames (4 gives 0 and 4, 7 gives 2 and 5); cowindex
    * is the step on the 18-step orbit, 10 while outside the funnel.
    */
   int whichcow = 0, cowstate = 0, cowinc = -2, cowstep = 4, cowindex = 10;
   /**
    * These three tables are indexed by cowindex: cowOffset gives the x offset as a fraction of
    * funnelWidth/5, cowNumber the frame, cowInFront whether the cow is drawn over the funnel.
    */
   double[] cowOffset;
   int[] cowNumber;
   boolean[] cowInFront;
   Image[] trailer;
   int TRAILER_X = 300,TRAILER_Y = 341, UpTrailer_X = TRAILER_X; 
   int whichtrailer = 0;
   /**
    * The funnel sprite is drawn funnelCenter pixels left of funnelX; funnelSpeed is the ms per
    * funnel frame and must be a multiple of 10 so tick%funnelSpeed can reach zero.
    */
   int funnelIndex = 0, funnelX = 100, funnelWidth = 400,
                                    funnelSpeed = 100, funnelCenter = funnelWidth / 3;
   int whichtree = 0, whichtree2 = 0, whichtree3 = 0;
   String message = null, message2 = null;
   Font msgFont, msg2Font;
   FontMetrics fm, fm2;
   /**
    * Read as 0 to 5: branch, car, house and trailer choices test values up to 5, and the house
    * frame fscale+1 must stay below 7.
    */
   int fscale = 0;
   Twister mom;
   int clock = 0; 

   /**
    * Loads every frame through GetImageFile, reporting progress on the applet status line, and
    * sizes both the canvas and the back buffer to 700 by 400.
    */
   public TwisterCanvas (Applet applet) {
      setBackground (Color.white);
      setForeground (Color.black);
      mom = (Twister) applet;
      mom.showStatus("Loading image files...");
      GetImageFile file = new GetImageFile(mom);
      back = mom.createImage (700, 400);
      resize (700, 400);
      msgFont = new Font ("sansserif", Font.BOLD, 18);
      fm = Toolkit.getDefaultToolkit().getFontMetrics (msgFont);
      msg2Font = new Font ("sansserif", Font.BOLD, 14);
      fm2 = Toolkit.getDefaultToolkit().getFontMetrics (msg2Font);
      background = file.getImage ("images/background.gif"); 
      foreground_clouds = file.getImage ("images/foregrnd_cloud.gif"); 
      grass = file.getImage ("images/grass.gif");
      
      funnel = new Image[4];
      new_funnel = new Image[4];
      branch = new Image[4];
      for (int i = 0; i < 4; i++) {
         funnel[i] = file.getImage ("images/funnel" + (i + 1) + ".gif"); 
         branch[i] = file.getImage ("images/branch" + (i + 1) + ".gif");
      }
      mom.showStatus("Loading more image files...");
      tree = new Image[3];
      tree2 = new Image[3]; 
      tree3 = new Image[3];
      for (int i = 0; i < 3; i++) {
         tree[i] = file.getImage ("images/tree1_" + i + ".gif");
         tree2[i] = file.getImage ("images/tree2_" + i + ".gif");
         tree3[i] = file.getImage ("images/tree3_" + i + ".gif");
      }
      trailer = new Image[5];
      for (int i = 0; i < 3; i++) {
         trailer[i] = file.getImage ("images/trailer" + (i+1) + ".gif");
      }
      trailer[3] = file.getImage ("images/trailer1_1.gif");
      trailer[4] = file.getImage ("images/trailer1_2.gif");
      car = new Image[7];
      for (int i = 0; i < 7; i++) {
         car[i] = file.getImage ("images/car" + i + ".gif");
      }
      mom.showStatus("Still loading image files!");
      cow = new Image[7]; 
      for (int i = 0; i < 7; i++) {
        cow[i] = file.getImage ("images/cow_" + i + ".gif"); 
      }
      // The 18 steps cover about one full turn (6.28), so cowOffset runs from 1 at step 0 to about
      // -1 at step 9; steps below 9 put the cow in front of the funnel.
      cowOffset = new double[18];
      cowNumber = new int[] { 3, 3, 3, 2, 2, 2, 2, 2, 2, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
      cowInFront = new boolean[18];
      for (int i = 0; i < 18; i++) {
         cowOffset[i] = Math.cos(6.28*i/18);
         cowInFront[i] = (i < 9);
      }
      billboard = new Image[3]; 
      for (int i = 0; i < 3; i++) {
        billboard[i] = file.getImage ("images/bllbrd" + (i+1) + ".gif"); 
      }
      house = new Image[7];
      for (int i = 0; i < 7; i++) {
        house[i] = file.getImage ("images/house" + (i+1) + ".gif"); 
      }
      mom.showStatus("At least...done loading image files...");
      // The scaled frames are built last, once the raw funnel frames exist, at the default width
      // of 400.
      for (int i = 0; i < 4; i++) new_funnel[i] = funnel[i].
                   getScaledInstance(funnelWidth, 293, Image.SCALE_AREA_AVERAGING);
   }

   /**
    * Stores both lines and redraws at once on the caller's thread; a null line is simply not
    * drawn.
    */
   public void setMessage (String msg, String msg2) {
      message = msg; message2 = msg2;
      paint (getGraphics());
   }

   /**
    * Turning the pause off also resets funnelX to 100 and shows the funnel, so a new pass starts
    * from the left; cow, car and damage frames keep their state until resetScene().
    */
   public void setSuspend (boolean b) {
      if (! b) { funnelX = 100; showFunnel = true; }
      suspend = b;
   }

   public void setFunnelWidth (int width) {
      // suspend is raised while the frames are rebuilt, so the run loop repaints without moving
      // the funnel. A pause that was already on stays on.
      boolean wasSuspended = suspend;
      suspend = true;
      funnelWidth = width;
      for (int i = 0; i < 4; i++) new_funnel[i] = funnel[i].
                   getScaledInstance(funnelWidth, 293, Image.SCALE_AREA_AVERAGING);
      // funnelCenter follows the width, keeping funnelX a third of the way across the sprite.
      funnelCenter = funnelWidth / 3;
      suspend = wasSuspended;
   }

   public void setFunnelSpeed (int speed) {
      // This maps speed linearly onto frame time: speed = 330 gives 45 and speed = 40 gives 175.
      funnelSpeed = 45+ 130*(330-speed)/290;
      // Rounding keeps a multiple of 10 so tick, which grows by 10, can divide it: 45 becomes 50
      // and 175 becomes 180.
      funnelSpeed = (funnelSpeed+5)/10*10; // round to nearest 10
   }

   public void setFScale (int fs) {
      fscale = fs;
   }

   /**
    * When motion resumes while the car drives right (carinc > 0) more than 100 px beyond the
    * funnel, the car turns back to drive left with frame 0.
    */
   public void setIsMoving (boolean moving) {
      isMoving = moving;
      if (isMoving && carinc > 0 && UpCar_X - funnelX > 100) {
         carinc = -5;
         whichcar = 0;
      }
   }

   /**
    * Returns every object to its starting frame and position; funnelX, fscale and the pause and
    * movement flags are left as they are.
    */
   public void resetScene () {
      whichtree = 0; whichtree2 = 0; whichtree3 = 0;
      whichhouse = 0;
      whichbb = 0;
      whichtrailer = 0; UpTrailer_X = TRAILER_X;
      carstate = 0; whichcar = 0; UpCar_X = CAR_X; UpCar_Y = CAR_Y; carinc = -5;
      UpCow_X = COW_X; UpCow_Y = COW_Y; whichcow = 0; cowstate = 0;
         cowinc = -2; cowstep = 4; cowindex = 10;
   }

   @Override
   public synchronized void update (Graphics g) {
      paint (g);
   }
    
   /* Render the images and text */
   @Override
   public synchronized void paint (Graphics g) {
      // getGraphics() returns null while the canvas is not displayable, so run() and setMessage()
      // can pass its result straight in.
      if (g == null || back == null) return;
      if (gb != null) gb.dispose();
      gb = back.getGraphics();
      gb.drawImage (background, 0, 0, null); 
      gb.drawImage (grass, 0, 359, null); 

      // House frames 4 to 6 (fscale 3 to 5) get a second image, house[5], drawn 50 px to the right
      // beneath the main frame.
      if (whichhouse > 3) {
         gb.drawImage (house[5],HOUSE_X + 50,HOUSE_Y, null);
      }
      gb.drawImage (house[whichhouse], HOUSE_X, HOUSE_Y, null);

      if (whichbb < 3) gb.drawImage (billboard[whichbb],
                                              BB_X, BB_Y, null);

      if (whichtrailer < 6) gb.drawImage (trailer[whichtrailer],
                                          UpTrailer_X, TRAILER_Y, null);

      // Tree frame 2 is drawn lower and further right; frame 1 at fscale 0 is layered over the
      // intact frame 0.
      if (whichtree == 2) gb.drawImage (tree[whichtree], 370, 345, null);
      else {
         if (whichtree == 1 && fscale == 0) gb.drawImage (tree[0], 350, 310, null);
         gb.drawImage (tree[whichtree], 350, 310, null);
      }
      // Branches appear once the tree is hit, one more for each fscale step up to 3, and branch[3]
      // only at fscale 5.
      if (whichtree != 0) { // tree1 branches 
         gb.drawImage(branch[0], 350, 355, null);
         if (fscale > 0) gb.drawImage(branch[1], 395, 365, null);
         if (fscale > 1) gb.drawImage(branch[2], 340, 375, null);
         if (fscale > 2) gb.drawImage(branch[2], 485, 363, null);
         if (fscale == 5) gb.drawImage(branch[3], 340, 360, null);
      }

      if (whichtree2 == 2) gb.drawImage (tree2[whichtree2], 260, 350, null);
      else {
         if (whichtree2 == 1 && fscale == 0) gb.drawImage (tree2[0], 240, 315, null);
         gb.drawImage (tree2[whichtree2], 240, 315, null);
      }
      if (whichtree2 != 0) { // tree2 branches
         gb.drawImage(branch[2], 285, 365, null);
         if (fscale > 0) gb.drawImage(branch[1], 310, 375, null);
         if (fscale > 1) gb.drawImage(branch[1], 200, 365, null);
         if (fscale > 2) gb.drawImage(branch[0], 440, 370, null);
         if (fscale == 5) gb.drawImage(branch[3], 280, 365, null);
      }

      if (whichtree3 == 2) gb.drawImage(tree3[2], 225, 355, null);
      else {
         if (whichtree3 == 1 && fscale == 0) gb.drawImage(tree3[0], 205, 320, null);
         gb.drawImage(tree3[whichtree3], 205, 320, null);
      }
      if (whichtree3 != 0) { // tree3 branches
         gb.drawImage(branch[1], 245, 365, null); 
         if (fscale > 0) gb.drawImage(branch[0], 240, 360, null);
         if (fscale > 1) gb.drawImage(branch[2], 230, 365, null);
         if (fscale > 2) gb.drawImage(branch[0], 475, 370, null);
         if (fscale == 5) gb.drawImage(branch[3], 205, 360, null);
      }

      // The cow is drawn before the funnel in the back half of its orbit and after it in the front
      // half; whichcow -1 hides it.
      if (whichcow != -1 && ! cowInFront[cowindex]) 
         gb.drawImage(cow[whichcow], UpCow_X, UpCow_Y, null);
      // A lifted car (carstate 4) is drawn behind the funnel, a car in any other state in front of
      // it.
      if (carstate == 4) gb.drawImage (car[whichcar], UpCar_X, UpCar_Y, null);
      if (showFunnel) gb.drawImage (new_funnel[funnelIndex],
         funnelX-funnelCenter, 108, null);
      if (whichcow != -1 && cowInFront[cowindex]) 
         gb.drawImage(cow[whichcow], UpCow_X, UpCow_Y, null);
      if (carstate != 4) gb.drawImage (car[whichcar], UpCar_X, UpCar_Y, null);

      gb.drawImage (foreground_clouds, 0, 0, null); 
      if (message != null) {
         gb.setFont (msgFont);
         // Text is centred on x = 350, half the canvas width, using the metrics of the matching
         // font.
         gb.drawString (message, 350 - fm.stringWidth (message) / 2, 200);
      }
      if (message2 != null) { 
         gb.setFont (msg2Font);
         gb.drawString (message2, 350 - fm2.stringWidth (message2) / 2, 230);
      }

      g.drawImage (back, 0, 0, this);
      g.dispose();
   }

   /**
    * A thread is created only when none is referenced, so repeated calls do not start a second
    * loop.
    */
   public void start () {
      if (animator_thread == null) {
         animator_thread = new Thread (this);
         isRunning = true;
         animator_thread.start ();
      }
   }

   public void stop () {
      // This clears the flag and the thread reference, and the thread exits at its next loop
      // check, even if start() has already made a new one.
      if (animator_thread != null && animator_thread.isAlive())
         isRunning = false;
      animator_thread = null;
   }

   /**
    * Each pass sleeps 10 ms and adds it to tick; cow, car and funnel updates fire when tick is a
    * multiple of their period, which is why every period is a multiple of 10.
    */
   public void run () {
      int tick = 0, sleepTime = 10, trailerFlag = 3, refreshTime = 200,
         cowFreezeCount = 0; 
      boolean mustRepaint = true;
      while (isRunning && animator_thread == Thread.currentThread()) {
         // tick advances only when the sleep returns normally.
         try { Thread.sleep (sleepTime);
                 tick += sleepTime;
         } catch (Exception e) {} ;
         // Once every refreshTime ms, update cow's position
         if (tick%refreshTime == 0) {
            // The cow paces between x 550 and COW_X at 2 px per 200 ms. A turn shows frame 1 or 3
            // for one step; otherwise frame becomes cowstep minus frame, giving 0, 4 leftward and
            // 2, 5 rightward (1 maps to 2, then 7 - 2 = 5).
            if (cowstate == 0 || cowstate == 2) {
               refreshTime = 200;
               UpCow_X += cowinc;
               if (UpCow_X < 550) {
                  whichcow = 1; cowinc = 2; cowstep = 7;
               } else if (UpCow_X > COW_X) {
                  whichcow = 3; cowinc = -2; cowstep = 4;
               } else {
                  if (whichcow == 1) whichcow = 2;
                  if (whichcow == 3) whichcow = 0;
                  whichcow = cowstep - whichcow;
               }
               // cow pauses when funnel is near
               if (cowstate == 0 && funnelX+funnelWidth/3 > UpCow_X) {
                  // With width 400 the cow stops once funnelX + 133 passes it; only state 0
                  // pauses, so after the funnel passes it walks on in state 2 without stopping
                  // again.
                  cowstate = 1; whichcow = 6; cowstep = 0;
               }
               mustRepaint = true;
            } else if (cowstate == 1) {
               // Both tests run, and funnelX + w/8 is past the cow whenever funnelX - w/4 is, so
               // above fscale 2 the sucked-in state wins.
               if (funnelX-funnelWidth/4 > UpCow_X) {
                  cowstate = 2; whichcow = 2; cowinc = 2; cowstep = 7;
               } // starts moving again once funnel passes
               if (fscale > 2 && (funnelX + funnelWidth / 8 > UpCow_X)) {
                  cowstate = 3; cowindex = 10; UpCow_Y = COW_Y;
               } // starts being sucked in if fscale > 2
            } else if (cowstate == 3) {  // sucked into funnel!
               mustRepaint = true;
               // While orbiting, the cow steps at the funnel frame rate instead of every 200 ms.
               refreshTime = funnelSpeed;
               cowindex++;   // index runs over the cow's "orbit"
               if (cowindex > 17)  {
                  cowindex = 0;
               }
               whichcow = cowNumber[cowindex];
               UpCow_Y -= fscale;    // adjust height according to wind speed
               // With width 400, step 0 puts the cow 80 px left of funnelX and step 9 about 80 px
               // right, and each step raises it by fscale pixels.
               UpCow_X = funnelX - (int)Math.round(cowOffset[cowindex] * funnelWidth / 5);
               // The cow leaves after a full orbit ending past the right edge, or at once if the
               // funnel is hidden.
               if ((cowindex == 0 && UpCow_X > 700) || (! showFunnel)) { 
                  cowstate = 4; cowindex = 10; cowFreezeCount = 0; 
                  whichcow = -1;
                  refreshTime = 200;
               }
            } else if (cowstate == 4) { // freeze state
               cowFreezeCount++;         // [200 ms] x [15 x]
               // More than 15 counts of 200 ms, about 3.2 s, pass before the cow reappears off the
               // left edge at x -40.
               if (cowFreezeCount > 15) {
                  whichcow = 2; cowinc = 3; cowstep = 7; cowstate = 5;
                  UpCow_X = -40;
                  UpCow_Y = COW_Y;
                  mom.showStatus("No actual cows were harmed during this simulation..");
               } 
            } else if (cowstate == 5) { // refractory state: returns from nowhere
               mustRepaint = true;
               UpCow_X += cowinc; 
               // The cowinc < 0 test lets the cow walk in rightward from -40 without turning; it
               // then paces between 10 and 140 at 3 px per step.
               if (UpCow_X < 10 && cowinc < 0) {
                       whichcow = 1; cowinc = 3; cowstep = 7;
               } else if (UpCow_X > 140) {
                       whichcow = 3; cowinc = -3; cowstep = 4;
               } else {
                  if (whichcow == 1) whichcow = 2;
                  if (whichcow == 3) whichcow = 0;
                  whichcow = cowstep - whichcow;
               }
            }
         } 
          
         // Once every 100 ms, update car's position
         if (tick%100 == 0) {  
            mustRepaint = true; // for possible car transition
            // Once the funnel comes within 50 px to the car's left, the car stops (frame 1, carinc
            // 0) and on the next tick moves right at 3 px. If the funnel passes it first, it is
            // caught: state 1 at fscale 0, state 2 otherwise.
            if (carstate == 0 || carstate == 3) {
               UpCar_X += carinc;
               if (carstate == 0 && funnelX > UpCar_X) {
                  carstate = 1; if (fscale != 0) carstate = 2; whichcar = 2;
               } else if (carstate == 0 && funnelX > UpCar_X - 50) {
                  if (carinc < 0) {
                     whichcar = 1; carinc = 0;
                  } else if (carinc == 0) {
                     whichcar = 2; carinc = 3;
                  }
               }
               // States 0 and 3 wrap at the edges: below 0 the car turns right at 5 px, and past
               // 700 while heading right it turns left at 5 px.
               if (UpCar_X < 0) {
                  carinc = 5; whichcar = 2;
               }
               if (carinc >=0 && UpCar_X > 700) { 
                  carinc = -5; whichcar = 0;
               }
            } else if (carstate == 1) {
               // At fscale 0 the frame toggles between 2 and 6 until the funnel is a fifth of its
               // width past the car, then the car drives off to the right.
               whichcar = 8-whichcar;
               if (funnelX - funnelWidth / 5 > UpCar_X) {
                  carstate = 3; whichcar = 2; carinc = 2;
               }
               mustRepaint = true;
            } else if (carstate == 2) {
               // Frames cycle 2, 3, 4 until the funnel is a fifth of its width past. Then fscale 1
               // drives the car left, and fscale 2 to 5 leave it lifted in state 4 with frame 3 or
               // 5, shifted up and right at 4 and 5. Any other fscale keeps cycling.
               whichcar++;
               if (whichcar > 4) {
                  whichcar = 2;
               }
               if (funnelX - funnelWidth / 5 > UpCar_X) {
                  if (fscale == 1) {
                    carstate = 3; whichcar = 0; carinc = -2;
                  } else if (fscale == 2) {
                    carstate = 4; whichcar = 3; carinc = 0;
                  } else if (fscale == 3) {
                    carstate = 4; whichcar = 5; carinc = 0;
                  } else if (fscale == 4) {
                    carstate = 4; whichcar = 5; 
                    UpCar_X += 40; UpCar_Y -= 10; carinc = 0;
                  } else if (fscale == 5) {
                    carstate = 4; whichcar = 5; 
                    UpCar_X += 70; UpCar_Y -= 20; carinc = 0;
                  }
               }
            } else if (carstate == 4) {
               
            }
         }

         // While paused, cow and car still update above, but funnel, frames and damage are skipped
         // and redraws happen at most every 200 ms.
         if (suspend) {
            if (mustRepaint && tick%(sleepTime*20) == 0)
               paint (getGraphics());
            continue;
         }
         // At 2 px per 30 ms the funnel goes from 100 to 800 in about 10.5 s.
         if (isMoving && tick%30 == 0) { // advance funnel every 30 ms
             funnelX += 2;
         }
         // Damage is recomputed on every funnel frame from the current fscale, so changing fscale
         // mid-pass changes frames already shown.
         if (tick%funnelSpeed == 0) {
            funnelIndex++;
            if (funnelIndex > 3) funnelIndex = 0;
         
            if (funnelX > 390) {
              whichtree = 1; if (fscale > 2) whichtree = 2;
            }

            if (funnelX > 295) {
              whichtree2 = 1; if (fscale > 1) whichtree2 = 2;
            }

            if (funnelX > 245) {
              whichtree3 = 1; if (fscale > 2) whichtree3 = 2;
            }
        
            if (funnelX > HOUSE_X + 50) {
              // fscale 5 gives 6, the last of the seven house frames.
              whichhouse = fscale+1;
            }

            if (funnelX > BB_X + 35) whichbb = fscale; 
            // bb scale=0,1,2,3+ -> 0,1,2,gone

            if (funnelX > TRAILER_X + 20) {
               // Once the funnel is past, the trailer shows at most frame 2, and at fscale 4 or 5
               // it moves 40 or 50 px right.
               whichtrailer = fscale;
               if (whichtrailer > 2) whichtrailer = 2;
               if (fscale > 3) 
                  UpTrailer_X = TRAILER_X + 10 * fscale;
            } else if (funnelX > TRAILER_X - 100) {
               // As the funnel nears, each frame alternates the trailer between 0 and a rocking
               // frame that itself switches, giving 3, 0, 4, 0, 3.
               if (whichtrailer == 0) {
                  whichtrailer = trailerFlag;
                  trailerFlag = 7-trailerFlag;  // flag = 3 <--> 4
               } else whichtrailer = 0;
            }

            // Past 800 the pass ends, and suspend skips this block from then on, so signalDone()
            // fires once until setSuspend(false) moves the funnel back to 100.
            if (funnelX > 800) { 
               mom.signalDone();  // tell host applet we've exited scene
               suspend = true;
               showFunnel = false;
               isMoving = false;
            }
         
            mustRepaint = true;
         }
         if (mustRepaint) {
            paint (getGraphics());
            mustRepaint = false;
         }

      }
   }
}
