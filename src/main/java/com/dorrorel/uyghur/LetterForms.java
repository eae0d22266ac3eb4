/*
 * Holds one Arabic-script letter's isolated, initial, medial and final presentation forms, plus
 * the WordPosition that transliterate switches to after emitting it, which decides how the next
 * letter joins.
 */
package com.dorrorel.uyghur;

final class LetterForms
{
  final UyghurTransliterator owner;

  public char isolatedForm;
  public char initialForm;
  public char medialForm;
  public char finalForm;

  public WordPosition joinType;

  public LetterForms(UyghurTransliterator owner, char isolatedForm, char initForm, char medForm,
      char finForm, WordPosition join)
  {
    this.owner = owner;
    this.isolatedForm = isolatedForm;
    this.initialForm = initForm;
    this.medialForm = medForm;
    this.finalForm = finForm;

    this.joinType = join;
  }

}
