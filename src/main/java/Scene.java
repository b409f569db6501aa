/*
 * Builds and animates a sound-driven 3D scene on a WildTangent WebDriver stage, through a Main
 * object that supplies the driver, window size, audio player and option flags. The constructor
 * creates the stage, camera, groups and ambient light, then shows a loading bitmap, or an error
 * screen, after which it returns early. loadAllObjects then creates the models, the spike and
 * asteroid arrays, the frequency bar graph, the textures and the point light, advancing a progress
 * bar as it goes, and finishes by calling initializeToDefaults to set random starting motion and
 * colors. doMe is the per-frame step: it reads the visualizer's spectrum into binArray and data,
 * scales the nucleus, spikes and asteroids from it, and has updateColorCycles move the color
 * waves. Every frame method needs the objects that loadAllObjects creates, and they all take their
 * step size from the shared interval field.
 */
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTStage;
import wildtangent.webdriver.WTVector3D;
import wildtangent.webdriver.WTVisualizer;

public class Scene implements AtomicConstants {
	WTCamera theCamera;
	WTStage wtStage;
	
	WTGroup MainGroup;
	WTGroup CameraGroup;

	// define some components - MUST BE INSTANTIATED BEFORE USE!!!

	WTGroup meterGroup;
	WTGroup asteroidGroup;
	WTGroup spikeGroup1;
	WTGroup spikeGroup2;
	WTGroup comet1Group;
	WTGroup comet2Group;
	WTGroup comet1TiltGroup;
	WTGroup comet2TiltGroup;

	WTLight ambientLight;
	WTLight pointLight;
	WTLight CDLight;

	WTModel nucleusModelOuter;
	WTModel nucleusModelInner;
	WTModel nucleusModelCore;
	WTModel cometModel1;
	WTModel cometModel2;
	WTModel asteroidModel;
	WTModel spikeModel;
	WTModel skySphereModel;

	WTContainer nucleusOuter;
	WTContainer nucleusInner;
	WTContainer nucleusCore;
	WTContainer comet1;
	WTContainer comet2;
	WTContainer skySphere;

	WTBitmap whiteBitmap;
	WTBitmap helpBitmap;
	WTBitmap textBitmap; 
	WTBitmap modelTexture;
	WTBitmap skyTexture;
	WTBitmap nucleusTexture;
	WTBitmap nucleusAlphamask;
	WTBitmap coneTexture;
	WTBitmap cometTexture;
	WTBitmap coreTexture;
	WTBitmap asteroidTexture;

	WTDrop whiteDrop;
	WTDrop helpDrop;

	WTVisualizer vis;

	long startPlayTime;

	/**
	 * Per-frame time step used by doMe's nucleus spin, by updateColorCycles and by the help-menu
	 * slide; nothing in this class assigns it, so all three stand still while it is 0.
	 */
	float interval = 0.0f;//time passed
	boolean helpMenuOn = true;

	/**
	 * Radian angles of the cosine color waves; initializeToDefaults seeds them with 0 to 254, and
	 * updateColorCycles resets any above 2π to 0, so a seed such as 100 drops to 0 on the first
	 * update.
	 */
	float LightAngleO1 = 0.0f;//for outer object's colors
	float LightAngleO2 = 0.0f;
	float LightAngleO3 = 0.0f;
	float LightAngleI1 = 0.0f;//for inner object's (core) and spike's colors
	float LightAngleI2 = 0.0f;
	float LightAngleI3 = 0.0f;
	float LightAngleS1 = 0.0f;//for sky's colors
	float LightAngleS2 = 0.0f;
	float LightAngleS3 = 0.0f;

	/**
	 * Scratch channel values: random seeds in initializeToDefaults, computed colors in
	 * updateColorCycles; each use overwrites them first.
	 */
	int R;
	int G;
	int B;

	// various misc. vars
	int currentFrame;
	int MAXFRAMESPERSEGMENT;
	int STAGE;
	int posneg;
	float endMin;
	float endMax;
	float endHeight;
	float endZ;

	/**
	 * Indexed from 1: the arrays have 31 slots, slot 0 is never filled, and entries 1 to 30 pair
	 * spike i and asteroid i with spectrum bin i.
	 */
	AsteroidClass[] AsteroidArray;
	SpikeClass[] SpikeArray;

	Trail cometTrail1;
	Trail cometTrail2;

	/**
	 * Spectrum values refilled by doMe each frame: bin 0 drives the nucleus scale, bins 1 to 30
	 * drive the spikes and asteroids.
	 */
	float[] binArray = new float[32];
	String binArrayString;

	/**
	 * loadedCounter is post-incremented by each updateProgressBar call; totalElements is the
	 * divisor for the bar step and is set to 14 by loadAllObjects.
	 */
	int loadedCounter = 1;//used for updateProgressBar()
	int totalElements = 1;

	WTDrop loadingDrop;
	WTBitmap loadingBitMap;



	public void updateProgressBar() {
		// Width grows by the integer 54/totalElements per call: with 14 that is 3, so the 15 calls
		// in loadAllObjects draw fills 3, 6, … 45 pixels wide at (37,100), 5 high, each one
		// covering the last.
		loadingBitMap.drawFillRect(37, 100, (loadedCounter++)*(54/totalElements), 5);
	}

	public void initializeToDefaults(Main main) {
 		// In fullscreen the size already held by Main is kept; otherwise the window size is read
 		// again so the camera viewport matches it.
 		if(!main.fullscreenMode){
		main.wtHeight = main.wt.getHeight();
		main.wtWidth = main.wt.getWidth();
		}
		theCamera.setViewRect(0, 0, main.wtWidth, main.wtHeight);

		main.showStatus("Initializing Variables to defaults");

		// helpDrop is created in createTextures, so this method has to run after it, as
		// loadAllObjects arranges.
		helpMenuOn = false;
		helpDrop.setVisible(helpMenuOn);

		// init internal vars
		currentFrame = 1;
		MAXFRAMESPERSEGMENT = 50;
		STAGE = 1;
		posneg = 1;

		//start out with oscillating outer object colors
		R = (int) Math.floor(Math.random() * 255);
		G = (int) Math.floor(Math.random() * 255);
		B = 0;
		LightAngleO1 = R;
		LightAngleO2 = G;
		LightAngleO3 = B;

		//start out with oscillating core and spike colors
		LightAngleI1 = B;
		LightAngleI2 = G;
		LightAngleI3 = R;

		//start out with oscillating background colors
		R = (int) Math.floor(Math.random() * 255);
		G = (int) Math.floor(Math.random() * 255);
		B = (int) Math.floor(Math.random() * 255);
		LightAngleS1 = R;
		LightAngleS2 = G;
		LightAngleS3 = B;

		// Each comet starts at a random depth of -2, -3, -4 or -5 on Z inside its orbit group.
		comet1.setPosition(0, 0, (float) -(Math.floor(Math.random() * 4) + 2));

		comet2.setPosition(0, 0, (float) -(Math.floor(Math.random() * 4) + 2));

		// Places asteroids on a ring of radius halfTheSceneWidthInWorldUnits - 2 (from
		// AtomicConstants). 0.2094… rad is 12 degrees, so asteroid z sits at (z-1)*12 degrees: z=1
		// at (radius, 0), z=16 at (-radius, 0). Its yaw of -(z*12)-90 degrees steps in 12-degree
		// increments with it. currentY is not set here; doMe moves each asteroid within ±0.5 of
		// it.
		for(int z = 1; z <= 30; z++){
			AsteroidArray[z].Container.setOrientation(0.0f, 1.0f, 0.0f,	0.0f);
			AsteroidArray[z].Container.setRotation(0.0f, 1.0f, 0.0f, -(z * 12.0f) - 90.0f);
			AsteroidArray[z].currentX = ((float) Math.cos(0.209439510240f*(z-1.0f))	* (halfTheSceneWidthInWorldUnits-2.0f));
			AsteroidArray[z].currentZ = ((float) Math.sin(0.209439510240f*(z-1.0f))	* (halfTheSceneWidthInWorldUnits-2.0f));
			AsteroidArray[z].Container.setPosition(AsteroidArray[z].currentX,	AsteroidArray[z].currentY, AsteroidArray[z].currentZ);
		}

		for(int z = 0; z < 32; z++) binArray[z] = 0.0f;

		// Sets the animation time of every spike model back to 0.
		for(int l=1; l <= 30; l++){
			SpikeArray[l].Model.setDxAnimationTime(0.0f, -1);
		}

		CameraGroup.setPosition(0.0f, 0.0f, 0.0f);
		CameraGroup.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);

		// The camera sits 13 units down -Z from its group's origin; the group's constant turn
		// about X then orbits the camera around the scene's centre.
		theCamera.setPosition(0.0f,	0.0f, -13.0f);

		CameraGroup.setConstantRotation(1.0f, 0.0f, 0.0f, 2.0f);

		// Each tilt group is set back to identity and then tilted +45 or -45 degrees about Z, so
		// the two comet orbit planes start mirrored; comet1's tilt turns at 20, comet2's at a
		// random 20 to 59.
		comet1TiltGroup.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		comet1TiltGroup.setRotation(0.0f, 0.0f, 1.0f, 45.0f);
		comet1TiltGroup.setConstantRotation(0.0f, 0.0f, 1.0f, 20.0f);

		comet2TiltGroup.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		comet2TiltGroup.setRotation(0.0f, 0.0f, 1.0f, -45.0f);
		comet2TiltGroup.setConstantRotation(0.0f, 0.0f, 1.0f, ((float) (Math.floor(Math.random() * 40) + 20)));

		MainGroup.setConstantRotation(0.0f, 0.0f, 1.0f, 5.0f);

		asteroidGroup.setConstantRotation(0.0f, 1.0f, 0.0f,	-20.0f);

		skySphere.setConstantRotation(0.0f, 1.0f, 0.0f,	10.0f);

		// Random orbit rates: comet1 from 10 to 69 about +Y, comet2 from 10 to 99 the opposite
		// way.
		comet1Group.setConstantRotation(0.0f, 1.0f, 0.0f, (float) (Math.floor(Math.random() * 60) + 10));
		comet2Group.setConstantRotation(0.0f, 1.0f, 0.0f, -(float) (Math.floor(Math.random() * 90) + 10));

		System.gc();
	}

	public void debugPrint(String debugMessage, Main main) {
		main.wt.outDebugString(debugMessage);
	}

	/**
	 * e.g. π gives 180.
	 */
	public float radToDegree(float radians) {
		return radians * (180.0f / (float) Math.PI);
	}

	Scene(Main main) {
		// The loading bitmap is requested first, so it can load while the stage, the camera group
		// with its camera, and the main group are built.
		loadingBitMap = main.wt.createBitmap("images/loading128x128.wpg");
		main.showStatus("All the world's a stage...");
		wtStage = main.wt.createStage();
		wtStage.setBGColor(0, 0, 0);

		main.showStatus("And a Camera is the window to the world");

		CameraGroup = main.wt.createGroup();
		wtStage.addObject(CameraGroup);

		theCamera = wtStage.createCamera();
		CameraGroup.addObject(theCamera);

		MainGroup = main.wt.createGroup();
		wtStage.addObject(MainGroup);

		MainGroup.setPosition(0, 0, 0);

		main.wtHeight = main.wt.getHeight();
		main.wtWidth = main.wt.getWidth();
		theCamera.setViewRect(0, 0, main.wtWidth, main.wtHeight);

		// First bit of light
		main.showStatus("Let there be Ambient light");

		ambientLight = main.wt.createLight(0);
		ambientLight.setColor(75,75,75);
		MainGroup.addObject(ambientLight);
		
		// On parameter errors the loading bitmap is replaced by a full-view blank bitmap carrying
		// the error text, and the constructor returns before the white backdrop is created, so
		// whiteBitmap and whiteDrop stay null.
		if(main.ERRORS){
			main.showStatus("<PARAM> errors. View Java Output window for more info.");

			loadingBitMap = main.wt.createBlankBitmap(main.wtWidth, main.wtHeight);
			loadingBitMap.setColor(255, 255, 255);
			loadingBitMap.setTextBkColor(255,255,255);
			loadingBitMap.setTextFace("Arial, Helvetica");
			loadingBitMap.setTextProperties(700,0,0,0,0,4);
			loadingDrop = theCamera.addDrop(loadingBitMap);
			loadingDrop.setSize(main.wtWidth,main.wtHeight);
			loadingBitMap.setTextItalic(1);
			loadingBitMap.setTextColor(255,0,0);
			loadingBitMap.drawText(20,50, main.ErrorMessage);
			loadingBitMap.drawText(20,20, "ERRORS:");
			return;
		}
		main.showStatus("Creating the back-drop");

		// Full-view white drop covering the stage while loading runs; loadAllObjects removes and
		// destroys it at the end.
		whiteBitmap = main.wt.createBlankBitmap(main.wtWidth, main.wtHeight);
		whiteBitmap.setColor(255, 255, 255);
		whiteDrop = theCamera.addDrop(whiteBitmap, true);

		// Sleeps in steps of 100 until the bitmap has loaded, since its size is needed to centre
		// it: a 640-wide view with a 128-wide bitmap puts it at x = 320 - 64 = 256.
		while (!loadingBitMap.isLoaded()) {
			main.wt.sleep(100);
		}

		loadingDrop = theCamera.addDrop(loadingBitMap, true);
		loadingDrop.setPosition(main.wtWidth / 2 - loadingBitMap.getWidth() / 2, main.wtHeight / 2 - loadingBitMap.getHeight() / 2);
		// Color of the progress fill that updateProgressBar draws.
		loadingBitMap.setDrawColor(80, 100, 184);
	}

	/**
	 * e.g. 90 gives π/2.
	 */
	public float degreeToRad(float deg) {
		return deg / 180.0f * (float) Math.PI;
	}

	//this gets all the objects ready for action.
	public void loadAllObjects(Main main) {
		totalElements = 14;
		main.showStatus("Setting up arrays...");
		AsteroidArray = new AsteroidClass[31];
		SpikeArray = new SpikeClass[31];

		main.showStatus("Setting up trails...");
		cometTrail1 = new Trail();
		cometTrail1.init(main);

		cometTrail2 = new Trail();
		cometTrail2.init(main);
		updateProgressBar();

		// Visualizer bound to main.Player; doMe pulls spectrum bins from it every frame.
		vis = main.wt.createAudioVisualizer("audio", main.Player, 32, 0);

		main.showStatus("Loading All Objects...");

		main.showStatus("Solar Sky");

		skySphereModel = main.wt.createModel("models/skySphere.wt");

		skySphereModel.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);

		skySphere = main.wt.createContainer();

		skySphere.attach(skySphereModel);

		// Added to the stage itself rather than MainGroup, so MainGroup's spin does not turn the
		// sky; the sky has its own rotation in initializeToDefaults.
		wtStage.addObject(skySphere);

		main.showStatus("nucleus Outer");

		nucleusModelOuter = main.wt.createModel("models/sphere.wt");

		nucleusOuter = main.wt.createContainer();

		nucleusOuter.attach(nucleusModelOuter);

		MainGroup.addObject(nucleusOuter);

		nucleusOuter.setScale(1.5f);

		nucleusModelOuter.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
		nucleusModelOuter.setColor(255, 0, 0);
		nucleusModelOuter.setOpacity(130);
		updateProgressBar();

		main.showStatus("nucleus Inner");
		nucleusModelInner = main.wt.createModel("models/sphere.wt");

		nucleusModelInner.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
		nucleusModelInner.setColor(255, 200, 0);

		nucleusInner = main.wt.createContainer();

		nucleusInner.attach(nucleusModelInner);

		MainGroup.addObject(nucleusInner);

		// Outer and inner are two instances of the same sphere, with the same texture and opacity;
		// the inner is 0.0002 smaller so their surfaces never coincide, and doMe keeps that gap.
		nucleusInner.setScale(1.4998f);
		nucleusModelInner.setOpacity(130);
		updateProgressBar();

		main.showStatus("nucleus Core");

		nucleusModelCore = main.wt.createModel("models/sphere.wt");
		nucleusModelCore.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);

		nucleusCore = main.wt.createContainer();
		nucleusCore.attach(nucleusModelCore);
		MainGroup.addObject(nucleusCore);
		nucleusCore.setScale(1.0f);
		updateProgressBar();

		// Each comet hangs from MainGroup → tilt group (tilts the orbit plane) → orbit group
		// (spins about Y) → container offset on Z, which moves it on a tilted circle.
		comet1TiltGroup = main.wt.createGroup();
		MainGroup.addObject(comet1TiltGroup);

		comet1Group = main.wt.createGroup();
		comet1TiltGroup.addObject(comet1Group);

		main.showStatus("comet 1");
		cometModel1 = main.wt.createModel("models/comet02.wt");

		cometModel1.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
		cometModel1.setScale(0.15f);
		comet1 = main.wt.createContainer();
		comet1.attach(cometModel1);
		comet1Group.addObject(comet1);

		comet1Group.setPosition(0, 0, 0);
		comet1.setRotation(0, 0, 1, -90);
		updateProgressBar();

		comet2TiltGroup = main.wt.createGroup();
		MainGroup.addObject(comet2TiltGroup);

		comet2Group = main.wt.createGroup();
		comet2TiltGroup.addObject(comet2Group);

		main.showStatus("comet 2");

		comet2 = main.wt.createContainer();
		// comet2 reuses cometModel1, so the texture set on that model in createTextures also
		// covers comet2; the second rotation, about X by 180, turns it relative to comet1.
		comet2.attach(cometModel1);
		comet2Group.addObject(comet2);

		comet2Group.setPosition(0, 0, 0);
		comet2.setRotation(0, 0, 1, -90);
		comet2.setRotation(1, 0, 0, 180);
		updateProgressBar();

		main.showStatus("asteroid belt");
		asteroidGroup = main.wt.createGroup();
		MainGroup.addObject(asteroidGroup);

		asteroidGroup.setPosition(0, 0, 0);
		updateProgressBar();

		main.showStatus("spikes");
		spikeGroup1 = main.wt.createGroup();
		MainGroup.addObject(spikeGroup1);

		spikeGroup1.setPosition(0, 0, 0);
		updateProgressBar();

		spikeGroup2 = main.wt.createGroup();
		MainGroup.addObject(spikeGroup2);

		spikeGroup2.setPosition(0, 0, 0);
		updateProgressBar();

		// One asteroid model is attached to all 30 containers, so its color, scale and texture
		// apply to every asteroid.
		asteroidModel = main.wt.createModel("models/asteroid.wt");
		asteroidModel.setColor(150, 150, 150);
		asteroidModel.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
		asteroidModel.setScale(0.10f);

		for(int asteroidAssignmentCounter=1; asteroidAssignmentCounter <= 30; asteroidAssignmentCounter++) {
			AsteroidArray[asteroidAssignmentCounter] = new AsteroidClass();
			AsteroidArray[asteroidAssignmentCounter].Container = main.wt.createContainer();
			AsteroidArray[asteroidAssignmentCounter].Container.attach(asteroidModel);
			asteroidGroup.addObject(AsteroidArray[asteroidAssignmentCounter].Container);
		}
		updateProgressBar();

		// Each spike gets its own model because doMe scales each height separately.
		for(int spikeAssignmentCounter=1; spikeAssignmentCounter <= 30; spikeAssignmentCounter++){
			SpikeArray[spikeAssignmentCounter] = new SpikeClass();
			SpikeArray[spikeAssignmentCounter].Model= main.wt.createModel("models/spike.wt");

			SpikeArray[spikeAssignmentCounter].Model.setMaterial(0, 0, 0, 0.1f, 50, 50, 50);
			SpikeArray[spikeAssignmentCounter].Model.setColor(100, 100, 100);

			SpikeArray[spikeAssignmentCounter].Model.setAbsoluteScale(0.5f, 1.0f, 0.5f);

			SpikeArray[spikeAssignmentCounter].Container = main.wt.createContainer();

			SpikeArray[spikeAssignmentCounter].Container.attach(SpikeArray[spikeAssignmentCounter].Model);

		}
		updateProgressBar();
		//Add Spikes to spikeGroup1
		float StartAngle = 0.0f;
		// Spikes 1 to 8 are turned about X by 0, 45, … 315 and spikes 9 to 16 about Z by the same
		// angles, giving two perpendicular fans of eight from the origin.
		for(int s=1; s <= 8; s++){
			spikeGroup1.addObject(SpikeArray[s].Container);

			SpikeArray[s].Container.setPosition(0.0f,0.0f,0.0f);

			SpikeArray[s].Container.setOrientationVector(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
			SpikeArray[s].Container.setRotation(1.0f, 0.0f, 0.0f, StartAngle);
			StartAngle += 45.0f;
		}
		StartAngle = 0.0f;
		for(int s=9; s <= 16; s++){
			spikeGroup1.addObject(SpikeArray[s].Container);

			SpikeArray[s].Container.setPosition(0.0f,0.0f,0.0f);

			SpikeArray[s].Container.setOrientationVector(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
			SpikeArray[s].Container.setRotation(0.0f, 0.0f, 1.0f, StartAngle);
			StartAngle += 45.0f;
		}
		//Add Spikes to spikeGroup2
		StartAngle = 0.0f;
		// spikeGroup2 takes seven spikes per fan at 60-degree steps (0 to 360), and the whole
		// group is then turned 45 degrees about Y relative to spikeGroup1.
		for(int s=17; s <= 23; s++){

			spikeGroup2.addObject(SpikeArray[s].Container);
			SpikeArray[s].Container.setPosition(0.0f,0.0f,0.0f);

			SpikeArray[s].Container.setOrientationVector(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
			SpikeArray[s].Container.setRotation(1.0f, 0.0f, 0.0f, StartAngle);
			StartAngle += 60.0f;
		}
		StartAngle = 0.0f;
		for(int s=24; s <= 30; s++){
			spikeGroup2.addObject(SpikeArray[s].Container);
			SpikeArray[s].Container.setPosition(0.0f,0.0f,0.0f);

			SpikeArray[s].Container.setOrientationVector(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
			SpikeArray[s].Container.setRotation(0.0f, 0.0f, 1.0f, StartAngle);
			StartAngle += 60.0f;
		}
		spikeGroup2.setRotation(0.0f, 1.0f, 0.0f, 45.0f);
		
		createBarGraph(main);
		updateProgressBar();

		// Create the textures
		createTextures(main);
		updateProgressBar();


		// now add the point light
		main.showStatus("Let there be a point of light");
		// Kept in CameraGroup so it travels with the camera's orbit while staying aimed at the
		// nucleus.
		pointLight = main.wt.createLight(1); //point light
		pointLight.setColor(200, 200, 200);
		CameraGroup.addObject(pointLight);
		pointLight.setPosition(0.0f, 0f, -5.0f); // set initial position
		pointLight.setLookAt(nucleusInner); // aim it at the nucleus
		updateProgressBar();
		// Needs helpDrop, the comets, both arrays and the tilt groups, all created above.
		initializeToDefaults(main);
		updateProgressBar();
		main.showStatus("Atomic");
		// The loading drop and the white backdrop stay over the view until everything is built and
		// initialized.
		theCamera.removeDrop(loadingDrop);
		loadingBitMap.destroy();
		theCamera.removeDrop(whiteDrop);
		whiteBitmap.destroy();

		// simulate the 'F' key to switch to fullscreen
		if (main.fullscreenMode) main.io.KeyDown(KeyEvent.VK_F);

	}

	/**
	 * Frees the bitmaps made by createTextures and nulls their fields, so it is only valid once
	 * after that method. lamerHelpBitmap is freed only while lamerMenuOn is set, because
	 * lamerHelpMenuFade destroys it and clears the flag when its slide ends.
	 */
	public void destroyTextures(Main main){
			if(main.lamerMenuOn){
				lamerHelpBitmap.destroy();
				lamerHelpBitmap = null;
			}
			helpBitmap.destroy();
			helpBitmap = null;
			skyTexture.destroy();
			skyTexture = null;
			nucleusTexture.destroy();
			nucleusTexture = null;
			nucleusAlphamask.destroy();
			nucleusAlphamask = null;
			coreTexture.destroy();
			coreTexture = null;
			cometTexture.destroy();
			cometTexture = null;
			asteroidTexture.destroy();
			asteroidTexture = null;
			coneTexture.destroy();
			coneTexture = null;
	}

	public void createBarGraph(Main main){

		meterGroup = main.wt.createGroup();
		wtStage.addObject(meterGroup);
		meterGroup.setPosition(0, 0f, 0);
		// The meter group turns to face the camera; it is still built when Frequency_Graph is off,
		// just hidden.
		meterGroup.setLookAt(theCamera, 4);
		if(!main.Frequency_Graph)
		meterGroup.setVisible(false);

		patchimg		= main.wt.createBitmap("images/specbar.wpg");
		// Black pixels of the bar image are keyed out as transparent.
		patchimg.setColorKey(0, 0, 0);

		//Build a patch
		patcho = main.wt.createPatch(17, 2, 0.6f, 1.0f, -4.2f, 0);
		patchf = main.wt.createContainer();
		patcho.setColor(PR, PG, PB);
		while(!patchimg.isLoaded()) main.wt.sleep(100);
		// The texture is assigned only after the wait loop has seen the bitmap finish loading.
		patcho.setTexture(patchimg);
		patcho.setPatchHeightExtents(0, 80);
		patchf.attach(patcho);
		meterGroup.addObject(patchf);
		//Set some patch properties
		// right edge
		patcho.setPatchAreaUV(15, 0, 16, 1, 0.0f, 0.5f, 1.0f, 1.0f);
		// Tile 15 gets fixed UVs here; updateFrequencyPatch rewrites only tiles 0 to 14.
		patcho.setPatchTileUV(15, 0, 0.5f, 0.5f, 1.0f, 0.5f, 1.0f, 1.0f, 0.5f, 1.0f);
		patcho.setOpacity(220);

		patchf.setRotation(1,0,0,-90);
		patchf.setRotation(0,0,1,180);
		patchf.setPosition(0.56f, -3.7f ,0.0f);

		for(int z = 0; z < 15; z++) data[z] = 0.0f;

	}

	//main loop
	public void doMe(Main main) {

		// Angles scale with interval: an interval of 80 gives 10 degrees about Y and 20 about X.
		nucleusOuter.setRotation(0, 1, 0, interval/8);
		nucleusInner.setRotation(1, 0, 0, interval/4);

		updateColorCycles();

		//gets real-time spectrum data
		vis.updateData (101, 0.0f, ""); // Update


		if(main.Frequency_Graph){
			// Read only when the graph is on; the values go into data from index 0, so more than
			// 15 tokens would overflow it.
			binArrayString = vis.getBinDataAsString(0, 15); // data from 0 to 15
			convertCommaStringToFloatArray(binArrayString, data);
			//scale and plot these values
			updateFrequencyPatch();
		}

		binArrayString = vis.getBinDataAsString(0, 32); // data from 0 - 32

		convertCommaStringToFloatArray(binArrayString, binArray);

		//scale the nucleus, spikes and asteroids by the spectrum bins

		float nucleusScale = ratioCalculator(binArray[0], 1.2f,  2.1f, 0.0f ,255.0f);
		// Bin values 0 to 255 map to scales 1.2 to 2.1, e.g. 127.5 gives 1.65.
		nucleusOuter.setAbsoluteScale( nucleusScale);
		nucleusInner.setAbsoluteScale( nucleusScale-0.0002f);
		float newAsteroidY;

		float newSpikeHeight;

		for(int spikeElementCounter = 1; spikeElementCounter <= 30; spikeElementCounter++){
			// A bin of 0 gives height 0.25 and 255 gives 2.0. The same bin moves the asteroid from
			// currentY-0.5 to currentY+0.5, with 127.5 leaving it at currentY. currentY itself is
			// never changed, so the motion does not drift.
			newSpikeHeight = ratioCalculator(binArray[spikeElementCounter],0.25f,2.0f,0.0f,255.0f);
			SpikeArray[spikeElementCounter].Model.setAbsoluteScale(0.5f, newSpikeHeight, 0.5f);

			newAsteroidY = ratioCalculator(binArray[spikeElementCounter], AsteroidArray[spikeElementCounter].currentY - 0.5f,
					AsteroidArray[spikeElementCounter].currentY + 0.5f, 0.0f ,255.0f);
			AsteroidArray[spikeElementCounter].Container.setPosition(AsteroidArray[spikeElementCounter].currentX,newAsteroidY,AsteroidArray[spikeElementCounter].currentZ);
		}

		// Adds one trail segment per comet per frame at its world position, so each trail follows
		// its comet's tilted orbit.
		WTVector3D cometPos1 = comet1.getAbsolutePosition();
		cometTrail1.addSegment(cometPos1.getX(),cometPos1.getY(),cometPos1.getZ(),0,0,0.1f,0,0.1f,0);

		WTVector3D cometPos2 = comet2.getAbsolutePosition();
		cometTrail2.addSegment(cometPos2.getX(),cometPos2.getY(),cometPos2.getZ(),0,0,0.1f,0,0.1f,0);

	}

	public void createTextures(Main main){
		// The help drop from lamerHelpMenuInit is added before help.wpg's drop.
		if(main.lamerMenuOn)
			lamerHelpMenuInit(main);

		helpBitmap = main.wt.createBitmap("images/help.wpg");
		helpDrop = theCamera.addDrop(helpBitmap, true);
		helpDrop.setVisible(helpMenuOn);

		skyTexture = main.wt.createBitmap("models/skyTexture.wjp");
		skySphereModel.setTexture(skyTexture);

		nucleusTexture = main.wt.createBitmap("models/nucleusTexture.wjp");
		nucleusAlphamask = main.wt.createBitmap("models/nucleusTexture-alpha.wjp");
		while(!nucleusTexture.isLoaded()) main.wt.sleep(100);
		while(!nucleusAlphamask.isLoaded()) main.wt.sleep(100);
		nucleusTexture.enableTextureTranslucency(true);
		nucleusTexture.setTextureOpacityMask(nucleusAlphamask, 2);
		nucleusModelOuter.setTexture(nucleusTexture);
		nucleusModelInner.setTexture(nucleusTexture);

		coreTexture = main.wt.createBitmap("models/core.wjp");
		nucleusModelCore.setTexture(coreTexture);

		cometTexture = main.wt.createBitmap("models/comet02.wjp");
		cometModel1.setTexture(cometTexture);

		asteroidTexture = main.wt.createBitmap("models/asteroid.wjp");
		asteroidModel.setTexture(asteroidTexture);

		coneTexture = main.wt.createBitmap("models/spike.wjp");
		// One spike texture is shared by all 30 spike models.
		for(int z=1; z <= 30; z++){
			SpikeArray[z].Model.setTexture(coneTexture);
		}
	}

	public void updateFrequencyPatch(){
		float rowID = 0;
		float colID = 0;
		for (int j = 0; j < 15; j++) {
			// Each column loses 15 and anything left under 20 becomes 0, so raw values below 35
			// show empty. rowID = value*0.5/255 slides a half-height window down the bar image:
			// raw 135 → 120 → 0.235. data is changed in place and refilled by the next doMe.
			data[j] -= 15;
			if (data[j] < 20) data[j] = 0;
			rowID = data[j]*0.5f / 255;
			patcho.setPatchTileUV(j, 0, colID, rowID, 0.5f + colID, rowID ,0.5f + colID, rowID+0.5f, colID, rowID+0.5f);
		}
		// PR = min(255, average of the first two columns + the last): 100, 60 and 40 give 80 + 40
		// = 120. PG and PB stay 255, so the tint runs from cyan toward white.
		PR = Math.min(255, (int)((data[0]+data[1])/2+ data[14]));

		patcho.setColor(PR, PG, PB);
	}

	public void updateColorCycles(){
		// An interval of 16 gives a step of 0.016, so LightAngleO1 moves 0.0048 rad per call;
		// angles past 2π restart at 0 instead of wrapping by 2π.
		float angleStep = interval*0.001f;

		LightAngleO1 += 0.3f*angleStep;
		if(LightAngleO1 > 6.283185307179586) LightAngleO1 = 0.0f;
		LightAngleO2 += 0.6f*angleStep;
		if(LightAngleO2 > 6.283185307179586) LightAngleO2 = 0.0f;
		LightAngleO3 += 0.2f*angleStep;
		if(LightAngleO3 > 6.283185307179586) LightAngleO3 = 0.0f;

		// 128 + 127·cos ranges from 1 to 255.
		R = (int)(128 + (Math.cos(LightAngleO1) * 127));
		G = (int)(128 + (Math.cos(LightAngleO2) * 127));
		B = (int)(128 + (Math.cos(LightAngleO3) * 127));
		nucleusModelOuter.setColor(R, G, B);


		LightAngleS1 += 0.2f*angleStep;
		if(LightAngleS1 > 6.283185307179586) LightAngleS1 = 0.0f;
		LightAngleS2 += 0.05f*angleStep;
		if(LightAngleS2 > 6.283185307179586) LightAngleS2 = 0.0f;
		LightAngleS3 += 0.3f*angleStep;
		if(LightAngleS3 > 6.283185307179586) LightAngleS3 = 0.0f;

		// 200 minus the same wave, so a sky channel peaks at 199 when its cosine is at its
		// minimum and stays at 0 while the wave is above 200.
		R = Math.max(0, 200-(int)(128 + (Math.cos(LightAngleS1) * 127)));
		G = Math.max(0, 200-(int)(128 + (Math.cos(LightAngleS2) * 127)));
		B = Math.max(0, 200-(int)(128 + (Math.cos(LightAngleS3) * 127)));
		skySphereModel.setColor(R, G, B);
	}

	public void lamerHelpMenuInit(Main main){
		lamerHelpBitmap = main.wt.createBitmap("images/lamerhelpmenu.wjp");
		lamerDrop =  theCamera.addDrop(lamerHelpBitmap, true);
		// Puts the drop's top-left corner 128 left of and 64 above the view centre;
		// lamerHelpMenuFade keeps the same x.
		lamerDrop.setPosition(main.wtWidth / 2 - 128, main.wtHeight / 2 - 64);
	}

	/**
	 * Writes comma-separated tokens in order from index 0. Fewer tokens leave the later entries
	 * unchanged; more than the array holds throws ArrayIndexOutOfBoundsException; a non-numeric
	 * token throws NumberFormatException.
	 */
	public void convertCommaStringToFloatArray(String inString, float[] outFloats){
	
		int count = 0;
		StringTokenizer st = new StringTokenizer(inString, ",");
		while (st.hasMoreTokens())
		{
			String value = st.nextToken();
			outFloats[count++] = Float.valueOf(value).floatValue();
		}
	}

	public void lamerHelpMenuFade(Main main){
 		// Slides the drop down by interval/30 per call (an interval of 30 moves it 1 pixel). Once
 		// the offset passes the view height it clears main.lamerMenuOn, removes the drop and
 		// destroys its bitmap.
 		lamerHelpYPos += interval/30;
		lamerDrop.setPosition(main.wtWidth / 2 - 128, (int)(main.wtHeight / 2 - 64 + lamerHelpYPos));
		if(lamerHelpYPos > main.wtHeight){
			main.lamerMenuOn = false;
 			theCamera.removeDrop(lamerDrop);

 			lamerHelpBitmap.destroy();
 			lamerHelpBitmap = null;
    	}
	}

	// A ratio calculator. Better than no calculator.
	public float ratioCalculator(float aValue, float newMin, float newMax, float oldMin, float oldMax) {
		// Returns newMin + aValue*(newMax-newMin)/(oldMax-oldMin); oldMin enters only through the
		// range, and every call here passes 0. Output is not clamped, so 300 mapped to 1.2–2.1
		// gives about 2.26.
		float newRange = newMax - newMin;
		float oldRange = oldMax - oldMin;
		return (newMin + ((aValue * newRange) / oldRange));
	}


	// frequency graph color
	int PR = 255;
	/**
	 * Bar graph tint; only PR is changed, by updateFrequencyPatch.
	 */
	int PG = 255;
	int PB = 255;

	// frequency graph data
	float[] data = new float[15];

	WTBitmap patchimg;
	WTContainer patchf;
	WTModel patcho;

	WTBitmap lamerHelpBitmap;
	WTDrop lamerDrop;

	/**
	 * Downward offset accumulated by lamerHelpMenuFade.
	 */
	float lamerHelpYPos = 0;

}
