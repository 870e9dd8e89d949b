// Stand-in for MPAndroidChart 2.1's LineData (cf.p_2; the library is not served): the x labels
// and the data sets of a line chart.
package cf;

import java.util.List;

public class p_2 {
    public final List<String> xVals;
    public final List<q_2> dataSets;

    public p_2(List<String> xVals, List<q_2> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
