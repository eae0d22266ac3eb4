/*
 * Contract for inserting a string into, or deleting backward from, an editor.
 */
package com.dorrorel.uyghur;

public interface InputHandler {
    void insertText(String str);
    void deleteBackward();
}
