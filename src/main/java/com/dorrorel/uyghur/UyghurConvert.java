/*
 * Wraps the native shaping and index-mapping functions. Each public method loads the native
 * library on demand. When loading fails, the method returns its input unchanged: text stays
 * unshaped and indexes map to themselves.
 */
package com.dorrorel.uyghur;

public class UyghurConvert {
	/**
	 * Direction selectors passed as the toIndex argument.
	 */
	public static final int VISUAL_INDEX = 0;
	public static final int LOGICAL_INDEX = 1;

	private native static String nativeGetUgShape(String text);
	private native static int nativeGetVisualOrLogicalIndex(String text, 
			int index, int toIndex);

	private native static int nativeGetCaretIndex(String text, 
			int index, int toIndex);

	public static String GetUgShape(String text) {
		if (NativeLoader.loadNativeLibrary())
			return nativeGetUgShape(text);
		return text;
	}

	
	public static int GetVisualOrLogicalIndex(String text, 
			int index, int toIndex){
		if (NativeLoader.loadNativeLibrary())
			return nativeGetVisualOrLogicalIndex(text, index, toIndex);
		return index;
	}

	public static int GetCaretIndex(String text, 
			int index, int toIndex){
		if (NativeLoader.loadNativeLibrary())
			return nativeGetCaretIndex(text, index, toIndex);
		return index;
	}

}
