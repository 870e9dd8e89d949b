// Stand-in for MPAndroidChart 2.1's ValueFormatter (ch.i_2 here; the code names it only through
// q_2.a(...); the library is not served): the text drawn beside each value of a data set.
package ch;

import cf.o_2;

public interface i_2 {
    String a(float value, o_2 entry);
}
