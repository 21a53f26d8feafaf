/*
 * Adds an abstract stem operation that reports its outcome as a boolean.
 */
package org.tartarus.snowball;

import org.tartarus.snowball.SnowballProgram;

public abstract class SnowballStemmer extends SnowballProgram {

    public abstract boolean stem();

}
