/*
 * Draws a tapering ribbon trail as a three-row patch model whose columns follow a ring buffer of
 * recent positions. init must run first: it sizes the arrays, loads the textured model and adds it
 * to the stage. addSegment writes the newest node into the ring and rebuilds every column through
 * updateSegments. updateHead can then move only the front column between segments, and reset
 * collapses the whole trail to a single point.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;

public class Trail {

    Main Parent;
    WTModel TrailModel;
    WTContainer TrailContainer;
    WTBitmap TrailBitmap, TrailAlphamask;
    float NodeX[], NodeY[], NodeZ[];        // 0 = node, 1 = front fork, 2 = back fork
    /**
     * Per-node offsets from the centre point: set 1 holds the given offset and set 2 holds its
     * negation, so the ribbon spans both sides of the path.
     */
    float NodeX1[], NodeY1[], NodeZ1[];
    float NodeX2[], NodeY2[], NodeZ2[];
    /**
     * Sizes every node array and the patch's column count in init.
     */
    int Length = 20;
    int CurrentNode = 0;                    // last position
    float TextureX;
    boolean active = false;


    /**
     * Walks the ring from the newest node, so patch column 0 is the newest node and the last
     * column is the oldest.
     */
    void updateSegments() {                                                         // Update the trail shape

        int i = CurrentNode;
        float p = 1.0f;
        // With Length 20, step is 0.05, so p runs 1.0, 0.95, down to 0.05 at the last column,
        // narrowing the ribbon toward its tail.
        float step = 1f/ Length;
        for(int m = 0; m < Length; m++){

            TrailModel.setPatchPtPos(0, m, NodeX[i] + NodeX1[i] * p, NodeY[i] + NodeY1[i] * p, NodeZ[i] + NodeZ1[i] * p);    // update positions
            TrailModel.setPatchPtPos(1, m, NodeX[i] + NodeX2[i] * p, NodeY[i] + NodeY2[i] * p, NodeZ[i] + NodeZ2[i] * p);
            // Row 2 repeats row 0's position.
            TrailModel.setPatchPtPos(2, m, NodeX[i] + NodeX1[i] * p, NodeY[i] + NodeY1[i] * p, NodeZ[i] + NodeZ1[i] * p);
            p-= step;
            i++;
            // Wraps the index so the walk covers all Length nodes exactly once.
            if(i == Length) i = 0;
        }

        TrailModel.updateNormals(1);
    }


    /**
     * Zeroes all offsets, so the ribbon has no width until segments arrive.
     */
    void reset(float x, float y, float z){

        for(int m = 0; m < Length; m++){

            TrailModel.setPatchPtPos(0, m, x, y, z);
            TrailModel.setPatchPtPos(1, m, x, y, z);
            TrailModel.setPatchPtPos(2, m, x, y, z);
            NodeX[m] = x;
            NodeY[m] = y;
            NodeZ[m] = z;
            NodeX1[m] = 0;
            NodeY1[m] = 0;
            NodeZ1[m] = 0;
            NodeX2[m] = 0;
            NodeY2[m] = 0;
            NodeZ2[m] = 0;
        }
    }

    void hide(){
        TrailContainer.setVisible(false);
    }

    /**
     * Rewrites only column 0 and widens it by 1 - scale: scale 0 gives full width and scale 1
     * collapses it. The next updateSegments overwrites it.
     */
    void updateHead(float x, float y, float z, float ix, float iy, float iz, float ox, float oy, float oz,  float scale){         // Update the trail head coordinates

        float scale1 = 1f - scale;
        TrailModel.setPatchPtPos(0, 0,  x + ox * scale1, y + oy * scale1, z + oz * scale1);
        TrailModel.setPatchPtPos(1, 0,  x -ox * scale1, y - oy * scale1, z - oz * scale1);
        TrailModel.setPatchPtPos(2, 0,  x + ox * scale1, y + oy * scale1, z + oz * scale1);    // update fork locations


    }

    void show(){
        TrailContainer.setVisible(true);
    }


    public void init(Main parent) {
        Parent = parent;

        NodeX = new float[Length];
        NodeY = new float[Length];
        NodeZ = new float[Length];
        NodeX1 = new float[Length];
        NodeY1 = new float[Length];
        NodeZ1 = new float[Length];
        NodeX2 = new float[Length];
        NodeY2 = new float[Length];
        NodeZ2 = new float[Length];

        TrailModel = Parent.wt.createPatch(3, Length, 1, 1, 0, 0);     // create a patch with Length node points

        TrailBitmap = Parent.wt.createBitmap("models/fireball.wjp");
        TrailAlphamask = Parent.wt.createBitmap("models/fireballalpha.wjp");

        // Blocks init, polling each bitmap with a 100 sleep until it reports loaded.
        while(!TrailBitmap.isLoaded())
            Parent.wt.sleep(100);
        while(!TrailAlphamask.isLoaded())
            Parent.wt.sleep(100);

        TrailBitmap.enableTextureTranslucency(true);                    // activate opacity mask
        TrailBitmap.setTextureOpacityMask(TrailAlphamask, 0);

        TrailModel.setTexture(TrailBitmap);                             // attach bitmap
        TrailModel.setMaterial(255, 255, 255, 0.0f, 255, 255, 255);


        TrailContainer = Parent.wt.createContainer();
        TrailContainer.attach(TrailModel);                              // attach segment to container
        Parent.scene.wtStage.addObject(TrailContainer);                 // add trail container to scene so it's rendered

        // Starts the trail collapsed at the origin.
        reset(0,0,0);
    }


    void addSegment(float x, float y, float z, float dx, float dy, float dz, float ox, float oy, float oz){
        // Moving back makes the new node the start of the next walk and overwrites the oldest
        // node.
        CurrentNode--;                  // step back in trail
        if(CurrentNode < 0) CurrentNode = Length -1;

        NodeX[CurrentNode] = x;         // store new link point
        NodeY[CurrentNode] = y;
        NodeZ[CurrentNode] = z;

        NodeX1[CurrentNode] = ox;
        NodeY1[CurrentNode] = oy;
        NodeZ1[CurrentNode] = oz;

        NodeX2[CurrentNode] = -ox;
        NodeY2[CurrentNode] = -oy;
        NodeZ2[CurrentNode] = -oz;


        updateSegments();
    }
}
