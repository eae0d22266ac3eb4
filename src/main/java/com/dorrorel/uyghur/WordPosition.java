package com.dorrorel.uyghur;

/**
 * State the next letter starts in while transliterate shapes a word.
 */
enum WordPosition
{
  /**
   * word beginning
   */
  WDBEG,
  /**
   * inner word beginning
   */
  INBEG,
  /**
   * no beginning anywhere
   */
  NOBEG
}
