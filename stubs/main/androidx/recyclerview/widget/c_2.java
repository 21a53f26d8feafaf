/* Stand-in for the shortened name c_2 of recyclerview's DefaultItemAnimator (androidx.recyclerview 1.3.2). */
package androidx.recyclerview.widget;

public class c_2 extends DefaultItemAnimator {
}
