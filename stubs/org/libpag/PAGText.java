// Stand-in for a PAG text layer's data.
package org.libpag;

public class PAGText {
    public String text;
}
