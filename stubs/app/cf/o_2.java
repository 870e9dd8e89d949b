// Stand-in for MPAndroidChart 2.1's Entry (cf.o_2 in the code; the library is not served):
// one value at one x index.
package cf;

public class o_2 {
    private final float val;
    private final int xIndex;

    public o_2(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
