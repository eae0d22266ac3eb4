/*
 * Builds lookup tables between Latin, Cyrillic and Arabic-script Uyghur letters, and a table of
 * contextual presentation forms that it uses to shape Arabic-script text. The constructor runs
 * initTables, which fills latinLetters first because the Cyrillic table and the forms table are
 * keyed through it, then derives each Arabic-indexed inverse table from its forward table.
 * transliterate walks the input once, keeping a WordPosition state that says whether the previous
 * letter can join the current one. It emits each letter in isolated or final form and rewrites the
 * previously emitted character to initial or medial when a joining letter follows. A lam followed
 * by an alef collapses into one ligature.
 */
package com.dorrorel.uyghur;

public final class UyghurTransliterator
{
  /**
   * Base subtracted from an Arabic-block character to index arabicToLatin, arabicToCyrillic and
   * letterForms; offsets 0 to 255 cover U+0600 to U+06FF.
   */
  private static char arabicRangeStart = '\u0600';

  /**
   * Used as an exclusive bound in transliterate, so U+06FF itself is copied unshaped; every offset
   * below it fits the 256-slot tables.
   */
  private static char arabicRangeEnd = '\u06ff';

  private static char presentationFormsStart = '\ufb00';

  private static char byteOrderMark = '\ufeff';

  /**
   * Base subtracted from a Cyrillic character to index cyrillicToArabic; arabicToCyrillic stores
   * these offsets rather than the Cyrillic characters themselves.
   */
  private static char cyrillicRangeStart = '\u0400';

  private static char cyrillicRangeEnd = '\u04ff';

  /**
   * Letters with no entry in latinLetters, so the Cyrillic and forms tables refer to them through
   * these constants.
   */
  private static char cheLetter = '\u0686';
  private static char ghainLetter = '\u063a';
  private static char ngLetter = '\u06AD';
  private static char sheenLetter = '\u0634';
  private static char zheLetter = '\u0698';

  /**
   * Written over the lam already in the output when an alef follows it: the isolated ligature
   * after an unjoined lam, the final one after a lam joined to its predecessor.
   */
  private static char lamAlefLigature = '\ufefb';
  private static char lamAlefFinalLigature = '\ufefc';

  /**
   * Has contextual forms in letterForms but no Latin or Cyrillic key.
   */
  private static char yehWithHamzaLetter = '\u0626';
  
  public static char leftGuillemet = '\u00AB';
  public static char rightGuillemet = '\u00BB';
  public static char rightSingleQuote = '\u2019';
  public static char leftDoubleQuote = '\u201C';
  public static char rightDoubleQuote = '\u201D';

  /**
   * Indexed by the Latin character code, with upper and lower case both mapped, plus É, Ö, Ü and
   * three punctuation marks, and holding the Arabic base letter; '\0' means no mapping.
   */
  char latinLetters[] = new char[256];

  /**
   * Inverse of latinLetters, indexed by offset from U+0600; where several Latin keys share a
   * letter the highest code wins, so U+0643 keeps 'k' over 'C', 'K' and 'c'.
   */
  char arabicToLatin[] = new char[256];

  /**
   * Indexed by offset from U+0400, so 'Ә' (U+04D8) lands in slot 0xD8 of the 256 slots.
   */
  char cyrillicToArabic[] = new char[256];

  /**
   * Inverse of cyrillicToArabic holding Cyrillic offsets; the lowercase letter, having the higher
   * code, overwrites its uppercase twin.
   */
  char arabicToCyrillic[] = new char[256];

  /**
   * Forms per Arabic letter, indexed by offset from U+0600; null for letters and punctuation that
   * transliterate copies unchanged.
   */
  LetterForms letterForms[] = new LetterForms[256];

  public UyghurTransliterator()
  {
    // All tables are filled here, and transliterate only reads them, so an instance is usable as
    // soon as it is constructed.
    initTables();
  }

  public static UyghurTransliterator create()
  {
    return new UyghurTransliterator();
  }

  private String arabicAlphabet = "\u0627\u06d5\u0628\u067e\u062a\u062c\u0686\u062e\u062f\u0631\u0632\u0698\u0633\u0634\u063a\u0641\u0642\u0643\u06af\u06ad\u0644\u0645\u0646\u06be\u0648\u06c7\u06c6\u06c8\u06cb\u06d0\u0649\u064a\u0644\u0633\u0627\ufe8d\ufe8e\u06d5\u0628\u067e\u062a\u062c\u0686\u062e\u062f\u0631\u0632\u0698\u0633\u0634\u063a\u0641\u0642\u0643\u06af\u06ad\u0644\u0645\u0646\u06be\u0648\u06c7\u06c6\u06c8\u06cb\u06d0\u0649\u064a\u0626";

  /**
   * Fills latinLetters first because cyrillicToArabic values and letterForms slots are looked up
   * through it; each inverse table is built only after its forward table is complete.
   */
  private void initTables()
  {
    // '\0' marks an empty slot, which the inverse-building loops skip.
    for (int pos = 0; pos < latinLetters.length; pos++)
      latinLetters[pos] = '\0';

    for (int pos = 0; pos < arabicToLatin.length; pos++)
      arabicToLatin[pos] = '\0';

    latinLetters['A'] = '\u0627';
    latinLetters['a'] = '\u0627';

    latinLetters['B'] = '\u0628';
    latinLetters['b'] = '\u0628';

    latinLetters['C'] = '\u0643';
    latinLetters['c'] = '\u0643';

    latinLetters['D'] = '\u062f';
    latinLetters['d'] = '\u062f';

    latinLetters['E'] = '\u06d5';
    latinLetters['e'] = '\u06d5';

    latinLetters['F'] = '\u0641';
    latinLetters['f'] = '\u0641';

    latinLetters['G'] = '\u06af';
    latinLetters['g'] = '\u06af';

    latinLetters['H'] = '\u06be';
    latinLetters['h'] = '\u06be';

    latinLetters['I'] = '\u0649';
    latinLetters['i'] = '\u0649';

    latinLetters['J'] = '\u062c';
    latinLetters['j'] = '\u062c';

    latinLetters['K'] = '\u0643';
    latinLetters['k'] = '\u0643';

    latinLetters['L'] = '\u0644';
    latinLetters['l'] = '\u0644';

    latinLetters['M'] = '\u0645';
    latinLetters['m'] = '\u0645';

    latinLetters['N'] = '\u0646';
    latinLetters['n'] = '\u0646';

    latinLetters['O'] = '\u0648';
    latinLetters['o'] = '\u0648';

    latinLetters['P'] = '\u067e';
    latinLetters['p'] = '\u067e';

    latinLetters['Q'] = '\u0642';
    latinLetters['q'] = '\u0642';

    latinLetters['R'] = '\u0631';
    latinLetters['r'] = '\u0631';

    latinLetters['S'] = '\u0633';
    latinLetters['s'] = '\u0633';

    latinLetters['T'] = '\u062a';
    latinLetters['t'] = '\u062a';

    latinLetters['U'] = '\u06c7';
    latinLetters['u'] = '\u06c7';

    latinLetters['V'] = '\u06cb';
    latinLetters['v'] = '\u06cb';

    latinLetters['W'] = '\u06cb';
    latinLetters['w'] = '\u06cb';

    latinLetters['X'] = '\u062e';
    latinLetters['x'] = '\u062e';

    latinLetters['Y'] = '\u064a';
    latinLetters['y'] = '\u064a';

    latinLetters['Z'] = '\u0632';
    latinLetters['z'] = '\u0632';

    latinLetters['É'] = '\u06d0';
    latinLetters['é'] = '\u06d0';

    latinLetters['Ö'] = '\u06c6';
    latinLetters['ö'] = '\u06c6';

    latinLetters['Ü'] = '\u06c8';
    latinLetters['ü'] = '\u06c8';

    latinLetters[';'] = '\u061b';

    latinLetters['?'] = '\u061f';

    latinLetters[','] = '\u060c';

    // Builds arabicToLatin by subtracting U+0600, e.g. ';' maps to U+061B and so lands in slot
    // 0x1B; the loop bound uses arabicToLatin's length, equal to that of latinLetters.
    for (int pos = 0; pos < arabicToLatin.length; pos++)
    {
      char ch = latinLetters[pos];
      if (ch != '\0')
        arabicToLatin[ch - arabicRangeStart] = (char) pos;
    }

    for (int pos = 0; pos < cyrillicToArabic.length; pos++)
      cyrillicToArabic[pos] = '\0';

    for (int pos = 0; pos < arabicToCyrillic.length; pos++)
      arabicToCyrillic[pos] = '\0';

    // Takes the Arabic letters from the Latin table so both scripts resolve to the same base
    // letter; Cyrillic letters without a Latin counterpart use the named constants further down.
    cyrillicToArabic['А' - cyrillicRangeStart] = latinLetters['a'];
    cyrillicToArabic['а' - cyrillicRangeStart] = latinLetters['a'];

    cyrillicToArabic['Б' - cyrillicRangeStart] = latinLetters['b'];
    cyrillicToArabic['б' - cyrillicRangeStart] = latinLetters['b'];

    cyrillicToArabic['Д' - cyrillicRangeStart] = latinLetters['d'];
    cyrillicToArabic['д' - cyrillicRangeStart] = latinLetters['d'];

    cyrillicToArabic['Ә' - cyrillicRangeStart] = latinLetters['e']; // 04d8
    cyrillicToArabic['ә' - cyrillicRangeStart] = latinLetters['e']; // 04d9

    cyrillicToArabic['Ф' - cyrillicRangeStart] = latinLetters['f'];
    cyrillicToArabic['ф' - cyrillicRangeStart] = latinLetters['f'];

    cyrillicToArabic['Г' - cyrillicRangeStart] = latinLetters['g'];
    cyrillicToArabic['г' - cyrillicRangeStart] = latinLetters['g'];

    cyrillicToArabic['Һ' - cyrillicRangeStart] = latinLetters['h']; // 04ba
    cyrillicToArabic['һ' - cyrillicRangeStart] = latinLetters['h']; // 04bb

    cyrillicToArabic['И' - cyrillicRangeStart] = latinLetters['i'];
    cyrillicToArabic['и' - cyrillicRangeStart] = latinLetters['i'];

    cyrillicToArabic['Җ' - cyrillicRangeStart] = latinLetters['j']; // 0496
    cyrillicToArabic['җ' - cyrillicRangeStart] = latinLetters['j']; // 0497

    cyrillicToArabic['К' - cyrillicRangeStart] = latinLetters['k'];
    cyrillicToArabic['к' - cyrillicRangeStart] = latinLetters['k'];

    cyrillicToArabic['Л' - cyrillicRangeStart] = latinLetters['l'];
    cyrillicToArabic['л' - cyrillicRangeStart] = latinLetters['l'];

    cyrillicToArabic['М' - cyrillicRangeStart] = latinLetters['m'];
    cyrillicToArabic['м' - cyrillicRangeStart] = latinLetters['m'];

    cyrillicToArabic['Н' - cyrillicRangeStart] = latinLetters['n'];
    cyrillicToArabic['н' - cyrillicRangeStart] = latinLetters['n'];

    cyrillicToArabic['О' - cyrillicRangeStart] = latinLetters['o'];
    cyrillicToArabic['о' - cyrillicRangeStart] = latinLetters['o'];

    cyrillicToArabic['П' - cyrillicRangeStart] = latinLetters['p'];
    cyrillicToArabic['п' - cyrillicRangeStart] = latinLetters['p'];

    cyrillicToArabic['Қ' - cyrillicRangeStart] = latinLetters['q']; // 049A
    cyrillicToArabic['қ' - cyrillicRangeStart] = latinLetters['q']; // 049B

    cyrillicToArabic['Р' - cyrillicRangeStart] = latinLetters['r'];
    cyrillicToArabic['р' - cyrillicRangeStart] = latinLetters['r'];

    cyrillicToArabic['С' - cyrillicRangeStart] = latinLetters['s'];
    cyrillicToArabic['с' - cyrillicRangeStart] = latinLetters['s'];

    cyrillicToArabic['Т' - cyrillicRangeStart] = latinLetters['t'];
    cyrillicToArabic['т' - cyrillicRangeStart] = latinLetters['t'];

    cyrillicToArabic['У' - cyrillicRangeStart] = latinLetters['u'];
    cyrillicToArabic['у' - cyrillicRangeStart] = latinLetters['u'];

    cyrillicToArabic['В' - cyrillicRangeStart] = latinLetters['v'];
    cyrillicToArabic['в' - cyrillicRangeStart] = latinLetters['v'];

    cyrillicToArabic['Х' - cyrillicRangeStart] = latinLetters['x'];
    cyrillicToArabic['х' - cyrillicRangeStart] = latinLetters['x'];

    cyrillicToArabic['Й' - cyrillicRangeStart] = latinLetters['y'];
    cyrillicToArabic['й' - cyrillicRangeStart] = latinLetters['y'];

    cyrillicToArabic['З' - cyrillicRangeStart] = latinLetters['z'];
    cyrillicToArabic['з' - cyrillicRangeStart] = latinLetters['z'];

    cyrillicToArabic['Е' - cyrillicRangeStart] = latinLetters['é'];
    cyrillicToArabic['е' - cyrillicRangeStart] = latinLetters['é'];

    cyrillicToArabic['Ө' - cyrillicRangeStart] = latinLetters['ö']; // 04e8 
    cyrillicToArabic['ө' - cyrillicRangeStart] = latinLetters['ö']; // 04e9 

    cyrillicToArabic['Ү' - cyrillicRangeStart] = latinLetters['ü']; // 04ae
    cyrillicToArabic['ү' - cyrillicRangeStart] = latinLetters['ü']; // 04af

    cyrillicToArabic['Ж' - cyrillicRangeStart] = zheLetter; // 0416
    cyrillicToArabic['ж' - cyrillicRangeStart] = zheLetter; // 0436

    cyrillicToArabic['Ғ' - cyrillicRangeStart] = ghainLetter; // 0492
    cyrillicToArabic['ғ' - cyrillicRangeStart] = ghainLetter; // 0493

    cyrillicToArabic['Ң' - cyrillicRangeStart] = ngLetter; // 04a2
    cyrillicToArabic['ң' - cyrillicRangeStart] = ngLetter; // 04a3

    cyrillicToArabic['Ч' - cyrillicRangeStart] = cheLetter;
    cyrillicToArabic['ч' - cyrillicRangeStart] = cheLetter;

    cyrillicToArabic['Ш' - cyrillicRangeStart] = sheenLetter;
    cyrillicToArabic['ш' - cyrillicRangeStart] = sheenLetter;

    // Loops over Cyrillic offsets but writes by Arabic offset: 'Ш' (0x28) and then 'ш' (0x48) both
    // write slot 0x34 for U+0634, leaving 0x48.
    for (int pos = 0; pos < arabicToCyrillic.length; pos++)
    {
      char ch = cyrillicToArabic[pos];
      if (ch != '\0')
        arabicToCyrillic[ch - arabicRangeStart] = (char) pos;
    }

    // Slots left null mark Arabic characters without contextual forms.
    for (int pos = 0; pos < letterForms.length; pos++)
      letterForms[pos] = null;

    // Arguments are the isolated, initial, medial and final forms, then the state after this
    // letter; WDBEG makes the next letter skip the look-back entirely, so alef's initial and
    // medial slots are never read.
    letterForms[latinLetters['a'] - arabicRangeStart] = new LetterForms(this,
        '\ufe8d',
        '\ufe8d',
        '\ufe8d',
        '\ufe8e', WordPosition.WDBEG);
    letterForms[latinLetters['e'] - arabicRangeStart] = new LetterForms(this,
        '\ufee9',
        '\ufee9',
        '\ufee9',
        '\ufeea', WordPosition.WDBEG);
    letterForms[latinLetters['b'] - arabicRangeStart] = new LetterForms(this,
        '\ufe8f',
        '\ufe91',
        '\ufe92',
        '\ufe90', WordPosition.NOBEG);
    letterForms[latinLetters['p'] - arabicRangeStart] = new LetterForms(this,
        '\ufb56',
        '\ufb58',
        '\ufb59',
        '\ufb57', WordPosition.NOBEG);
    letterForms[latinLetters['t'] - arabicRangeStart] = new LetterForms(this,
        '\ufe95',
        '\ufe97',
        '\ufe98',
        '\ufe96', WordPosition.NOBEG);
    letterForms[latinLetters['j'] - arabicRangeStart] = new LetterForms(this,
        '\ufe9d',
        '\ufe9f',
        '\ufea0',
        '\ufe9e', WordPosition.NOBEG);
    letterForms[cheLetter - arabicRangeStart] = new LetterForms(this,
        '\ufb7a',
        '\ufb7c',
        '\ufb7d',
        '\ufb7b', WordPosition.NOBEG);
    letterForms[latinLetters['x'] - arabicRangeStart] = new LetterForms(this,
        '\ufea5',
        '\ufea7',
        '\ufea8',
        '\ufea6', WordPosition.NOBEG);
    // Non-joining letters repeat the isolated form as initial and the final form as medial, so the
    // look-back rewrite triggered by the next letter leaves them visually unchanged.
    letterForms[latinLetters['d'] - arabicRangeStart] = new LetterForms(this,
        '\ufea9',
        '\ufea9',
        '\ufeaa',
        '\ufeaa', WordPosition.INBEG);
    letterForms[latinLetters['r'] - arabicRangeStart] = new LetterForms(this,
        '\ufead',
        '\ufead',
        '\ufeae',
        '\ufeae', WordPosition.INBEG);
    letterForms[latinLetters['z'] - arabicRangeStart] = new LetterForms(this,
        '\ufeaf',
        '\ufeaf',
        '\ufeb0',
        '\ufeb0', WordPosition.INBEG);
    letterForms[zheLetter - arabicRangeStart] = new LetterForms(this,
        '\ufb8a',
        '\ufb8a',
        '\ufb8b',
        '\ufb8b', WordPosition.INBEG);
    letterForms[latinLetters['s'] - arabicRangeStart] = new LetterForms(this,
        '\ufeb1',
        '\ufeb3',
        '\ufeb4',
        '\ufeb2', WordPosition.NOBEG);
    letterForms[sheenLetter - arabicRangeStart] = new LetterForms(this,
        '\ufeb5',
        '\ufeb7',
        '\ufeb8',
        '\ufeb6', WordPosition.NOBEG);
    letterForms[ghainLetter - arabicRangeStart] = new LetterForms(this,
        '\ufecd',
        '\ufecf',
        '\ufed0',
        '\ufece', WordPosition.NOBEG);
    letterForms[latinLetters['f'] - arabicRangeStart] = new LetterForms(this,
        '\ufed1',
        '\ufed3',
        '\ufed4',
        '\ufed2', WordPosition.NOBEG);
    letterForms[latinLetters['q'] - arabicRangeStart] = new LetterForms(this,
        '\ufed5',
        '\ufed7',
        '\ufed8',
        '\ufed6', WordPosition.NOBEG);
    letterForms[latinLetters['k'] - arabicRangeStart] = new LetterForms(this,
        '\ufed9',
        '\ufedb',
        '\ufedc',
        '\ufeda', WordPosition.NOBEG);
    letterForms[latinLetters['g'] - arabicRangeStart] = new LetterForms(this,
        '\ufb92',
        '\ufb94',
        '\ufb95',
        '\ufb93', WordPosition.NOBEG);
    letterForms[ngLetter - arabicRangeStart] = new LetterForms(this,
        '\ufbd3',
        '\ufbd5',
        '\ufbd6',
        '\ufbd4',
        WordPosition.NOBEG);
    letterForms[latinLetters['l'] - arabicRangeStart] = new LetterForms(this,
        '\ufedd',
        '\ufedf',
        '\ufee0',
        '\ufede', WordPosition.NOBEG);
    letterForms[latinLetters['m'] - arabicRangeStart] = new LetterForms(this,
        '\ufee1',
        '\ufee3',
        '\ufee4',
        '\ufee2', WordPosition.NOBEG);
    letterForms[latinLetters['n'] - arabicRangeStart] = new LetterForms(this,
        '\ufee5',
        '\ufee7',
        '\ufee8',
        '\ufee6', WordPosition.NOBEG);
    letterForms[latinLetters['h'] - arabicRangeStart] = new LetterForms(this,
        '\ufeeb',
        '\ufeeb',
        '\ufeec',
        '\ufeec', WordPosition.NOBEG);
    letterForms[latinLetters['o'] - arabicRangeStart] = new LetterForms(this,
        '\ufeed',
        '\ufeed',
        '\ufeee',
        '\ufeee', WordPosition.INBEG);
    letterForms[latinLetters['u'] - arabicRangeStart] = new LetterForms(this,
        '\ufbd7',
        '\ufbd7',
        '\ufbd8',
        '\ufbd8', WordPosition.INBEG);
    letterForms[latinLetters['ö'] - arabicRangeStart] = new LetterForms(this,
        '\ufbd9',
        '\ufbd9',
        '\ufbda',
        '\ufbda', WordPosition.INBEG);
    letterForms[latinLetters['ü'] - arabicRangeStart] = new LetterForms(this,
        '\ufbdb',
        '\ufbdb',
        '\ufbdc',
        '\ufbdc', WordPosition.INBEG);
    letterForms[latinLetters['w'] - arabicRangeStart] = new LetterForms(this,
        '\ufbde',
        '\ufbde',
        '\ufbdf',
        '\ufbdf', WordPosition.INBEG);
    letterForms[latinLetters['é'] - arabicRangeStart] = new LetterForms(this,
        '\ufbe4',
        '\ufbe6',
        '\ufbe7',
        '\ufbe5', WordPosition.NOBEG);
    letterForms[latinLetters['i'] - arabicRangeStart] = new LetterForms(this,
        '\ufeef',
        '\ufbe8',
        '\ufbe9',
        '\ufef0', WordPosition.NOBEG);
    letterForms[latinLetters['y'] - arabicRangeStart] = new LetterForms(this,
        '\ufef1',
        '\ufef3',
        '\ufef4',
        '\ufef2', WordPosition.NOBEG);
    letterForms[yehWithHamzaLetter - arabicRangeStart] = new LetterForms(this,
        '\ufe8b',
        '\ufe8b',
        '\ufe8c',
        '\ufe8a', WordPosition.NOBEG);
  }

  /**
   * Replaces Uyghur Arabic letters by their contextual presentation forms,
   * joining lam and alef into a ligature.
   */
  public final String transliterate(String text)
  {
    // Lam's forms are compared with the previously emitted character to detect the lam-alef
    // ligature.
    LetterForms lamObj = letterForms[latinLetters['l'] - arabicRangeStart];
    // WDBEG when nothing joinable precedes, INBEG after a non-joining letter, NOBEG after a letter
    // that joins forward; starting at WDBEG treats the start of the text as a word start.
    WordPosition wdPos = WordPosition.WDBEG;

    // A null text throws NullPointerException here; an empty text yields an empty string.
    char origChars[] = text.toCharArray();
    char outChars[];

    int textLen = text.length();
    int outLen = 0;

    // Output never outgrows the input: each character appends at most one char, and the alef of a
    // lam-alef pair appends none.
    outChars = new char[textLen];

    // The emitted form of the previous letter is matched against its isolated and final forms to
    // choose the rewrite.
    char inPrevChar = '\0';
    char outPrevChar = '\0';

    for (int index = 0; index < textLen; index++)
    {
      char inOrigChar = origChars[index];
      char outNewChar = inOrigChar;

      // U+06FF and everything outside the Arabic block, including already shaped presentation
      // forms, take the last else branch and end the word.
      if (arabicRangeStart <= inOrigChar && inOrigChar < arabicRangeEnd)
      {
        LetterForms lfObj = letterForms[inOrigChar - arabicRangeStart];

        if (lfObj != null)
        {
          // Each letter is first emitted as if it ends the word, isolated when unjoined and final
          // when joined to the previous letter; a following joining letter upgrades it later.
          if (wdPos == WordPosition.WDBEG || wdPos == WordPosition.INBEG)
            outNewChar = lfObj.isolatedForm;
          else
            outNewChar = lfObj.finalForm;

          // Only WDBEG skips the look-back; INBEG and NOBEG are set only from a letter that has
          // forms, so prevLfObj is non-null here.
          if (wdPos != WordPosition.WDBEG)
          {
            LetterForms prevLfObj = letterForms[inPrevChar - arabicRangeStart];

            // An isolated lam means the lam started unjoined, so the pair becomes the isolated
            // ligature and the alef itself is not appended.
            if (outPrevChar == lamObj.isolatedForm && inOrigChar == latinLetters['a'])
            {
              outChars[outLen - 1] = lamAlefLigature;
              // Keeps the lam as the previous character; with WDBEG set, the next letter does not
              // consult it, so nothing joins onto the ligature.
              outNewChar = outPrevChar;
              inOrigChar = inPrevChar;
              wdPos = WordPosition.WDBEG;
            }
            else if (outPrevChar == lamObj.finalForm && inOrigChar == latinLetters['a'])
            {
              // A final lam was joined to the letter before it, which was already rewritten to
              // initial or medial when the lam arrived, so only the lam slot changes.
              outChars[outLen - 1] = lamAlefFinalLigature;
              outNewChar = outPrevChar;
              inOrigChar = inPrevChar;
              wdPos = WordPosition.WDBEG;
            }
            else
            {

              // Joining onto the previous letter turns isolated into initial and final into
              // medial; for U+0628 U+0627, beh is emitted as U+FE8F, then rewritten to U+FE91
              // while alef is emitted as final U+FE8E.
              if (outPrevChar == prevLfObj.isolatedForm)
              {
                outChars[outLen - 1] = prevLfObj.initialForm;
              }
              else if (outPrevChar == prevLfObj.finalForm)
              {
                outChars[outLen - 1] = prevLfObj.medialForm;
              }
              // The current letter's joinType decides how the next letter attaches; alef and
              // U+06D5 give WDBEG, so the letter after them starts unjoined.
              wdPos = lfObj.joinType;

              outChars[outLen] = outNewChar;
              outLen++;
            }
          }
          else
          {
            // At a word start nothing earlier is rewritten; only the state advances.
            wdPos = lfObj.joinType;

            outChars[outLen] = outNewChar;
            outLen++;
          }
        }
        else
        {
          // Arabic-block characters without forms, such as the punctuation mapped in latinLetters,
          // are copied and end the word.
          wdPos = WordPosition.WDBEG;
          outChars[outLen] = outNewChar;
          outLen++;
        }
      }
      else
      {
        wdPos = WordPosition.WDBEG;
        outChars[outLen] = outNewChar;
        outLen++;
      }

      // Updated after every character, including unshaped ones, whose WDBEG state keeps the next
      // letter from looking these values up.
      inPrevChar = inOrigChar;
      outPrevChar = outNewChar;
    }

    // Only the first outLen slots are filled; each ligature leaves one trailing slot unused.
    return new String(outChars, 0, outLen);
  }
}
