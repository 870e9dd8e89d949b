// Stand-in for MPAndroidChart 2.1's YAxisValueFormatter (ch.k_2; the library is not served):
// the text of each y-axis label.
package ch;

import ce.g_2;

public interface k_2 {
    String a(float value, g_2 yAxis);
}
