// Stand-in for the live media engine's value array.
package com.tencent.pe.core;

import java.util.ArrayList;

public class MediaArray extends ArrayList<Object> {
}
