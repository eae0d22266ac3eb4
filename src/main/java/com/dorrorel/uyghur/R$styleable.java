/*
 * Lists EditTextEx's attributes in array order. Each index constant gives that attribute's
 * position, which is used for TypedArray lookups.
 */
package com.dorrorel.uyghur;

public final class R$styleable {
	public static final int[] EditTextEx = new int[] {
		R$attr.text, 
		R$attr.textColor, 
		R$attr.minLine, 
		R$attr.maxLine, 
		R$attr.textSize
	};
	
	public static final int EditTextEx_text = 0;
	public static final int EditTextEx_textColor = 1;
	public static final int EditTextEx_minLine = 2;
	public static final int EditTextEx_maxLine = 3;
	public static final int EditTextEx_textSize = 4;
}
